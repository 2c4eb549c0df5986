/*
 * Captures a box of blocks from a server world into per-layer maps of block strings, saves them as
 * pretty-printed JSON, and later rebuilds such a plan in the world a bounded number of positions
 * per tick. CreateBlueprint and AggiungiStructureAllaCoda only queue work in the static
 * creazioneDati and structureDaFare collections, and onServerTick drains them; while any capture
 * job is queued, no placement runs that tick. Placement pays for each block with one item from the
 * owner's inventory or from listed containers, and hands the block setting itself to
 * PlacingBlockManager. The remaining methods manage files under the world folder (per-player
 * blueprints, share lists, server blueprints, permissions), client-side global blueprints uploaded
 * to the server in chunks, and the rotate and mirror transforms of BlueprintDatas.
 */
package nimble.portable_blueprints.altro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Tuple;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nimble.portable_blueprints.client.ClientMethods;
import nimble.portable_blueprints.init.ModItems;
import nimble.portable_blueprints.network.PacketHandler;
import nimble.portable_blueprints.network.StoC_AnimazionePosizionamentoBlocco;
import nimble.portable_blueprints.network.global_blueprint_net.CtoS_SaveGlobalBlueprintInServer;

import obnozo.Operazioni;

@Mod.EventBusSubscriber
public class Blueprint {
	
	/**
	 * One shared instance writes and reads every .bp, .swm and permissions file, so all of them
	 * use the same JSON field names as the public fields of the nested classes.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * Appended to the blueprint name to form the file name. The client listing methods match it
	 * with contains rather than endsWith, so any name holding ".bp" anywhere counts.
	 */
	public static final String extension = ".bp";
	public static final String extension_swm = ".swm";
	//Max blocchi per tick durante la creazione del file e durante la piazzatura;
	private static final int MAX_BLOCKS_FOR_TICK = 500;
	
	//BLOCCHI NON UTILIZZABILI IN MODALITA' SURVIVAL (piazzabili solo da un giocatore in creativa o spettatore)
	public static List<Block> ILLEGAL_BLOCK_IN_SURVIVAL = new ArrayList<Block>();
	
	//Lista dei progetti da eseguire (quando ne metti uno parte e verrà finito)
	private static List<BlueprintStructure> structureDaFare = new ArrayList<BlueprintStructure>();
	
	//Blueprint in fase di creazione
	private static Map<BlueprintStartingData, BlueprintDatas> creazioneDati = new HashMap<BlueprintStartingData, BlueprintDatas>();
	
	/**
	 * Fills the survival block list used by both capture and placement; until it has run the list
	 * is empty and no block is filtered. Each call appends again, which leaves duplicates but does
	 * not change contains checks.
	 */
	public static void setup() {
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50752_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50257_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50258_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50142_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50272_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50447_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50448_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50375_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50677_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50454_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50678_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_152480_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50110_);
		ILLEGAL_BLOCK_IN_SURVIVAL.add(Blocks.f_50449_);
	}
	
	/**
	 * Only registers a capture job; the world is read later, up to 500 positions per tick, by
	 * onServerTick. The two corners may come in any order and are normalised first, so the job
	 * always walks from the lowest to the highest coordinate on each axis.
	 */
	public static void CreateBlueprint(ServerLevel level, BlockPos angolo1, BlockPos angolo2, String nome, UUID richiedente,boolean consideraCreativeBlocks) {
		// Per-axis minimum and maximum of the two corners, both inclusive. Example: corners
		// (5,64,2) and (1,60,4) give a start of (1,60,2) and an end of (5,64,4).
		BlockPos angoloIniziale = new BlockPos(angolo1.m_123341_() < angolo2.m_123341_() ? angolo1.m_123341_() : angolo2.m_123341_(), angolo1.m_123342_() < angolo2.m_123342_() ? angolo1.m_123342_() : angolo2.m_123342_(), angolo1.m_123343_() < angolo2.m_123343_() ? angolo1.m_123343_() : angolo2.m_123343_());
		BlockPos angoloFinale = new BlockPos(angolo1.m_123341_() < angolo2.m_123341_() ? angolo2.m_123341_() : angolo1.m_123341_(), angolo1.m_123342_() < angolo2.m_123342_() ? angolo2.m_123342_() : angolo1.m_123342_(), angolo1.m_123343_() < angolo2.m_123343_() ? angolo2.m_123343_() : angolo1.m_123343_());
		
		BlueprintStartingData bsd = new BlueprintStartingData(level, nome, angoloIniziale, angoloFinale, richiedente, consideraCreativeBlocks);
		
		// BlueprintStartingData.equals ignores the resume cursor, so repeating the same request
		// while that capture is running does not reset or duplicate it.
		if(!creazioneDati.containsKey(bsd)) {
			
			BlueprintDatas bd = new BlueprintDatas(nome);
			// Sizes count both end blocks. With the example corners above: X = 1+5-1 = 5, Z =
			// 1+4-2 = 3, altezza = 1+64-60 = 5.
			bd.setX(1 + angoloFinale.m_123341_() - angoloIniziale.m_123341_());
			bd.setZ(1 + angoloFinale.m_123343_() - angoloIniziale.m_123343_());
			bd.altezza = 1 + angoloFinale.m_123342_() - angoloIniziale.m_123342_();
			creazioneDati.put(bsd, bd);
		}
	}
	
	/**
	 * Runs both phases: capture first, and only when no capture job remains does it advance the
	 * placement queue. Each phase stops after 500 positions per tick, keeping its progress in the
	 * job objects so the next tick resumes where this one stopped.
	 */
	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Limiting the work to the END phase makes it run once per tick instead of twice.
		if(event.phase == TickEvent.Phase.END) {
			//Salvataggio blueprint
			if(!creazioneDati.isEmpty()) {
				// Takes whichever key the HashMap iterator yields first, so only one capture job
				// advances per tick and the order between several jobs is not defined.
				BlueprintStartingData key = null;
				for(Iterator<BlueprintStartingData> iterator = creazioneDati.keySet().iterator(); iterator.hasNext();) {
					key = iterator.next();
					break;
			    }
				
				if(key == null) return;
				
				// Counts positions visited this tick, including ones skipped as empty, filtered or
				// partial liquid, so a tick never visits more than 500 positions whatever the box
				// holds.
				int controllati = 0;

				// Y is the outer loop, then X, then Z; the cursor lives in the key, not in local
				// variables, which is what lets a later tick resume. The bounds are one past the
				// inclusive maximum, and the != tests terminate only because the cursor starts at
				// the minimum corner.
				BreakRetry:
				while(key.posYControllata != key.angolo2.m_123342_()+1) {
					while(key.posXControllata != key.angolo2.m_123341_()+1) {
						while(key.posZControllata != key.angolo2.m_123343_()+1) {

							// Checked before the position is read, so when the budget runs out the
							// cursor still points at an unvisited position and the next tick
							// starts exactly there.
							if(controllati >= MAX_BLOCKS_FOR_TICK) {
								break BreakRetry;
							}
							
							//Controllo del cubo 3d x,y,z
							BlockPos position = new BlockPos(key.posXControllata, key.posYControllata, key.posZControllata);
							// The substitution happens before every filter below, so the
							// replacement block, not the original, is what the level, survival and
							// solidity checks see.
							BlockState blockState = key.serverLevel.m_8055_(position);
							if(blockState.m_60734_().equals(Blocks.f_50628_)) {
								blockState = Blocks.f_49990_.m_49966_();
							}
							
							// The second condition reduces to: include every block when
							// consideraCreativeBlocks is true, otherwise only blocks outside
							// ILLEGAL_BLOCK_IN_SURVIVAL. Rejected positions still fall through to
							// the cursor step and count against the budget.
							if(!blockState.m_60713_(Blocks.f_50016_) && (key.consideraCreativeBlocks || (!key.consideraCreativeBlocks && !ILLEGAL_BLOCK_IN_SURVIVAL.contains(blockState.m_60734_())))) {
								//Controllo se il blocco ha un livello (0-15)
								if(blockState.m_61138_(BlockStateProperties.f_61422_)) {
									//Se è un liquido con livello diverso da 0 lo scarto
									if(blockState.m_60734_() instanceof LiquidBlock && blockState.m_61143_(BlockStateProperties.f_61422_) != 0) {
										// These two steps repeat the cursor advance at the loop
										// bottom because continue jumps over it; without them the
										// same position would be read forever.
										key.posZControllata++;
										controllati++;
										continue;
									} else {
										//Altrimenti setta a 0 il livello
										blockState = blockState.m_61124_(BlockStateProperties.f_61422_, 0);
									}
								}
									
								
								//Modifico il blocco per poterlo piazzare e salvare nel .bp (azzera le proprietà numeriche)
								if(blockState.m_61138_(BlockStateProperties.f_61418_)) {
									// These two specific blocks (the filled cauldrons that carry this
									// level) are saved as a third block's default state instead of
									// having the property reset.
									if(blockState.m_60734_().equals(Blocks.f_152476_) || (blockState.m_60734_().equals(Blocks.f_152478_) )) {
										blockState = Blocks.f_50256_.m_49966_();
									} else {
										// Every other block carrying this property keeps its type
										// and only has the value zeroed.
										blockState = blockState.m_61124_(BlockStateProperties.f_61418_, 0);
									}
								}
								
								// Each reset below is independent and zeroes one numeric property
								// if the state has it, so two placed blocks that differ only in
								// such values end up with the same saved string.
								if(blockState.m_61138_(BlockStateProperties.f_61419_)) {
									blockState = blockState.m_61124_(BlockStateProperties.f_61419_, 0);
								}
								
								if(blockState.m_61138_(BlockStateProperties.f_61420_)) {
									blockState = blockState.m_61124_(BlockStateProperties.f_61420_, 0);
								}
								
								if(blockState.m_61138_(BlockStateProperties.f_61421_)) {
									blockState = blockState.m_61124_(BlockStateProperties.f_61421_, 0);
								}
								
								if(blockState.m_61138_(BlockStateProperties.f_61405_)) {
									blockState = blockState.m_61124_(BlockStateProperties.f_61405_, 0);
								}
								
								if(blockState.m_61138_(BlockStateProperties.f_61406_)) {
									blockState = blockState.m_61124_(BlockStateProperties.f_61406_, 0);
								}
								
								if(blockState.m_61138_(BlockStateProperties.f_61407_)) {
									blockState = blockState.m_61124_(BlockStateProperties.f_61407_, 0);
								}
								
								if(blockState.m_61138_(BlockStateProperties.f_222999_)) {
									blockState = blockState.m_61124_(BlockStateProperties.f_222999_, 0);
								}
								
								if(blockState.m_61138_(BlockStateProperties.f_61408_)) {
									blockState = blockState.m_61124_(BlockStateProperties.f_61408_, 0);
								}
								
								if(blockState.m_61138_(BlockStateProperties.f_61409_)) {
									blockState = blockState.m_61124_(BlockStateProperties.f_61409_, 0);
								}
								
								if(blockState.m_61138_(BlockStateProperties.f_61410_)) {
									blockState = blockState.m_61124_(BlockStateProperties.f_61410_, 0);
								}
								
								if(blockState.m_61138_(BlockStateProperties.f_61411_)) {
									blockState = blockState.m_61124_(BlockStateProperties.f_61411_, 0);
								}
								
								// Positions passing both tests go to BlocksData and all others to
								// NotSolidBlocksData. The split matters at placement time: every
								// BlocksData entry is placed before any NotSolidBlocksData entry.
								if(!blockState.m_60811_().name().equals("DESTROY") && !blockState.m_60812_(key.serverLevel, position).m_83281_()) {
									//Blocco solido: aggiunta del blocco ai dati
									creazioneDati.get(key).addBlock(key.altezzaArrivato, Operazioni.getVec3iString(new Vec3i(key.posXControllata-key.angolo1.m_123341_(),key.posYControllata-key.angolo1.m_123342_(),key.posZControllata-key.angolo1.m_123343_())), Operazioni.getBlockStateString(blockState));
									
								} else {
									// Both maps are keyed by layer (altezzaArrivato) and by the
									// offset from the minimum corner. Example: with minimum
									// (1,60,2), the block at (3,61,2) is stored under layer 1 with
									// position (2,1,0).
									creazioneDati.get(key).addNonSolidBlock(key.altezzaArrivato, Operazioni.getVec3iString(new Vec3i(key.posXControllata-key.angolo1.m_123341_(),key.posYControllata-key.angolo1.m_123342_(),key.posZControllata-key.angolo1.m_123343_())), Operazioni.getBlockStateString(blockState));
								}
									
								
							}
								
							// Regular cursor step for every position that was not a skipped
							// partial liquid, whether or not it was stored.
							key.posZControllata++;
							controllati ++;
						}
						
						// When the budget is used up exactly as a Z column ends, the loop stops
						// here with Z past its bound; next tick the Z loop is skipped at once and
						// the X step below runs then.
						if(controllati >= MAX_BLOCKS_FOR_TICK) {
							break BreakRetry;
						}
						
						key.posXControllata++;
						// Z restarts at the minimum corner for the next column.
						key.posZControllata = key.angolo1.m_123343_();
					}
					
					if(controllati >= MAX_BLOCKS_FOR_TICK) {
						break BreakRetry;
					}
					
					// The layer counter moves with Y, so it always equals Y minus the minimum Y
					// and can serve as the map key without recomputing it.
					key.posYControllata++;
					key.altezzaArrivato++;
					key.posXControllata = key.angolo1.m_123341_();
				}
				
				// True only when the whole box was walked this tick. If the last position happened
				// to be the 500th visited, saving waits one tick: the loops then run zero times,
				// controllati stays 0 and this branch runs.
				if(controllati < MAX_BLOCKS_FOR_TICK) {
					// The name becomes part of the file path, so the canonical-path check below
					// refuses names that resolve outside the player's own folder; the message and
					// job removal further down still happen either way.
					File cartellaBlueprints = getFileForBlueprints(key.serverLevel, key.uuid);
					File jsonFile = new File(cartellaBlueprints, key.nome+extension);
					
					if(isInsideDir(cartellaBlueprints, jsonFile)) {
				    	// Writes the whole BlueprintDatas gathered for this key in one go; an
				    	// IOException is only printed, and the job is removed regardless.
				    	try (FileWriter writer = new FileWriter(jsonFile)) {
				             GSON.toJson(creazioneDati.get(key), writer);
				             
				        } catch (IOException e) {
				             e.printStackTrace();
				        }
					}
			        
			        // The message is only sent when the level finds a player for the requester's
			        // UUID, so a requester who is gone simply gets no notice.
			        if(key.serverLevel.m_46003_(key.uuid) != null) {
			        	key.serverLevel.m_46003_(key.uuid).m_5661_(Component.m_237115_("hotbar_message.portable_blueprints.blueprint_saved").m_130940_(ChatFormatting.GREEN), true);
			        }
					
			        // Removing the key ends this job; the next tick picks another queued capture
			        // or, if none is left, starts placing.
			        creazioneDati.remove(key);
				}
				
				// Returning here gives capture priority: placement never shares a tick with a
				// capture job.
				return;
			} 
			
			
			
			//Stampaggio blueprint
			
			if(structureDaFare.size() <= 0) return;
			
			// Finished or abandoned jobs are collected and removed after the loop, because
			// removing from structureDaFare inside its own for-each would throw
			// ConcurrentModificationException.
			List<BlueprintStructure> toRemove = new ArrayList<BlueprintStructure>();
			
			// The budget is shared across all queued jobs in this tick, so one large job can use
			// all 500 positions and leave later jobs waiting; skip breaks both loops once it is
			// reached.
			int nBlocchiArrivati = 0;
			boolean skip = false;
			for(BlueprintStructure bs : structureDaFare) {
				if(skip) break;
				
				// A job whose owner is no longer online is dropped entirely rather than paused;
				// nothing it still had to place is kept.
				if(!playerIsOnline(bs.owner)) {
					toRemove.add(bs);
					continue;
				}
				
				// Positions handled in this pass are removed only after the pass, since the loop
				// walks a copy of the frontier.
				List<BlockPos> blocchiDaScartareDaEspansione = new ArrayList<BlockPos>();
				// Iterating a copy means positions added during this pass are not visited until
				// the next tick, so each tick advances the frontier by at most one step.
				for(BlockPos posBlocco : new ArrayList<BlockPos>(bs.posDiEspansione)) {
					if(skip) break;
					// The plan position is relative and gets offset added to reach the world.
					// Placement only happens where the world block matches the same block the
					// capture treated as empty; occupied spots are never overwritten.
					if(bs.serverLevel.m_8055_(Operazioni.SommaBlockPos(bs.bd.offset, posBlocco)).m_60713_(Blocks.f_50016_) ) {
						
						// In the first phase only BlocksData is consulted, looked up by layer (the
						// Y of the relative position) and then by the position string.
						if(bs.solidi && bs.bd.BlocksData.containsKey(posBlocco.m_123342_()) && bs.bd.BlocksData.get(posBlocco.m_123342_()).containsKey(Operazioni.getVec3iString(posBlocco))) {
							String datiBlocco = bs.bd.BlocksData.get(posBlocco.m_123342_()).get(Operazioni.getVec3iString(posBlocco));
							// Stored values have the form "<bid>ID</bid>" followed by a property
							// string or the literal "null"; the ID is cut out first and the
							// remainder decides between a default state and one rebuilt from its
							// properties.
							String bloccoId = datiBlocco.substring(datiBlocco.indexOf("<bid>") + 5, datiBlocco.indexOf("</bid>"));
							datiBlocco = datiBlocco.replaceFirst("<bid>" + bloccoId + "</bid>", "");
							BlockState blockState = null;
							if(datiBlocco.equals("null")) {
								blockState = Operazioni.getBlockFromString(bloccoId).m_49966_();
							} else {
								blockState = Operazioni.getPropertiesStringToBlock(Operazioni.getBlockFromString(bloccoId), datiBlocco);
							}
							
							Vec3 posizioneAnim = Vec3.f_82478_;
							boolean item_trovato = false;
							
							// Here continue skips the frontier expansion and the discard list for
							// this position, which does not matter because the job is already
							// marked for removal.
							if(!playerIsOnline(bs.owner)) {
								toRemove.add(bs);
								continue;
							} else {
								// Default start of the placement animation: one block above the
								// owner. It is replaced by the item's source position when an item
								// is taken from storage.
								posizioneAnim = bs.owner.m_20182_().m_82520_(0, 1, 0);
							}
							// Blocks in the survival list are placed without using an item when
							// either owner check holds and are never placed otherwise. Other
							// owners pay one item per block, except upper halves of double blocks
							// and bed heads, which are placed free so a two-part block costs one
							// item.
							if(ILLEGAL_BLOCK_IN_SURVIVAL.contains(blockState.m_60734_()) && (bs.owner.m_7500_() || bs.owner.m_5833_())) {
								item_trovato = true;
							} else if (ILLEGAL_BLOCK_IN_SURVIVAL.contains(blockState.m_60734_())) {
								item_trovato = false;
							} else if(!bs.owner.m_7500_() && !bs.owner.m_5833_() && !(blockState.m_61138_(BlockStateProperties.f_61401_) && blockState.m_61143_(BlockStateProperties.f_61401_).equals(DoubleBlockHalf.UPPER)) && !(blockState.m_61138_(BlockStateProperties.f_61391_) && blockState.m_61143_(BlockStateProperties.f_61391_).equals(BedPart.HEAD))) {
								// The cast holds because playerIsOnline only returns true for a
								// ServerPlayer. The tuple carries whether an item was taken and
								// where it came from.
								Tuple<Boolean, Vec3> v = removeItemFromTheContainers((ServerPlayer) bs.owner, bs.serverLevel, bs.posizione_container, Operazioni.getCorrectItemStackFromId(Operazioni.getBlockFromString(bloccoId)).m_41720_());
								item_trovato = v.m_14418_();
								posizioneAnim = v.m_14419_();
							} else {
								item_trovato = true;
							}
							// When no item is found nothing is placed, yet the position still
							// joins the discard list below, so that block is skipped for the rest
							// of this job.
							if(item_trovato) {
								BlockPos p = Operazioni.SommaBlockPos(bs.bd.offset, posBlocco);
								// Every client receives the animation: the item travels from
								// posizioneAnim to the block centre (+0.5 on each axis) and the
								// packet carries an end time one second ahead.
								PacketHandler.sendToAllClients(new StoC_AnimazionePosizionamentoBlocco(Operazioni.getCorrectItemStackFromId(Operazioni.getBlockFromString(bloccoId)).m_41720_(), System.currentTimeMillis()+1000, posizioneAnim, new Vec3(p.m_123341_()+0.5f, p.m_123342_()+0.5f, p.m_123343_()+0.5f)));
								ProgressBarBlueprintPlayer.visualizza((ServerPlayer) bs.owner);
								// The block is not set here; PlacingBlockManager receives the
								// world position, state and the value 1000, the same span as the
								// animation end time above.
								PlacingBlockManager.addNewPlaceBlock(bs.serverLevel, Operazioni.SommaBlockPos(bs.bd.offset, posBlocco), blockState, 1000);
							}
							
						} else if(!bs.solidi && bs.bd.NotSolidBlocksData.containsKey(posBlocco.m_123342_()) && bs.bd.NotSolidBlocksData.get(posBlocco.m_123342_()).containsKey(Operazioni.getVec3iString(posBlocco))) {
							// Second phase: the same steps as the solid branch, reading
							// NotSolidBlocksData instead, so these blocks only go in after every
							// solid block has been tried.
							String datiBlocco = bs.bd.NotSolidBlocksData.get(posBlocco.m_123342_()).get(Operazioni.getVec3iString(posBlocco));
							String bloccoId = datiBlocco.substring(datiBlocco.indexOf("<bid>") + 5, datiBlocco.indexOf("</bid>"));
							datiBlocco = datiBlocco.replaceFirst("<bid>" + bloccoId + "</bid>", "");
							BlockState blockState = null;
							
							if(datiBlocco.equals("null")) {
								blockState = Operazioni.getBlockFromString(bloccoId).m_49966_();
							} else {
								blockState = Operazioni.getPropertiesStringToBlock(Operazioni.getBlockFromString(bloccoId), datiBlocco);
							}
							
							Vec3 posizioneAnim = Vec3.f_82478_;
							boolean item_trovato = false;
							
							if(!playerIsOnline(bs.owner)) {
								toRemove.add(bs);
								continue;
							}else {
								posizioneAnim = bs.owner.m_20182_().m_82520_(0, 1, 0);
							}
							if(ILLEGAL_BLOCK_IN_SURVIVAL.contains(blockState.m_60734_()) && (bs.owner.m_7500_() || bs.owner.m_5833_())) {
								item_trovato = true;
							} else if (ILLEGAL_BLOCK_IN_SURVIVAL.contains(blockState.m_60734_())) {
								item_trovato = false;
							} else if(!bs.owner.m_7500_() && !bs.owner.m_5833_() && !(blockState.m_61138_(BlockStateProperties.f_61401_) && blockState.m_61143_(BlockStateProperties.f_61401_).equals(DoubleBlockHalf.UPPER)) && !(blockState.m_61138_(BlockStateProperties.f_61391_) && blockState.m_61143_(BlockStateProperties.f_61391_).equals(BedPart.HEAD))) {
								Tuple<Boolean, Vec3> v = removeItemFromTheContainers((ServerPlayer) bs.owner, bs.serverLevel, bs.posizione_container, Operazioni.getCorrectItemStackFromId(Operazioni.getBlockFromString(bloccoId)).m_41720_());
								item_trovato = v.m_14418_();
								posizioneAnim = v.m_14419_();
							} else {
								item_trovato = true;
							}
							if(item_trovato) {
								BlockPos p = Operazioni.SommaBlockPos(bs.bd.offset, posBlocco);
								PacketHandler.sendToAllClients(new StoC_AnimazionePosizionamentoBlocco(Operazioni.getCorrectItemStackFromId(Operazioni.getBlockFromString(bloccoId)).m_41720_(), System.currentTimeMillis()+1000, posizioneAnim, new Vec3(p.m_123341_()+0.5f, p.m_123342_()+0.5f, p.m_123343_()+0.5f)));
								ProgressBarBlueprintPlayer.visualizza((ServerPlayer) bs.owner);
								PlacingBlockManager.addNewPlaceBlock(bs.serverLevel, Operazioni.SommaBlockPos(bs.bd.offset, posBlocco), blockState, 1000);
							}
						} 
					} else if(playerIsOnline(bs.owner) && ((bs.solidi && bs.bd.BlocksData.containsKey(posBlocco.m_123342_()) && bs.bd.BlocksData.get(posBlocco.m_123342_()).containsKey(Operazioni.getVec3iString(posBlocco))) || (!bs.solidi && bs.bd.NotSolidBlocksData.containsKey(posBlocco.m_123342_()) && bs.bd.NotSolidBlocksData.get(posBlocco.m_123342_()).containsKey(Operazioni.getVec3iString(posBlocco))))) {
						// A planned block whose spot is already occupied still updates the
						// progress bar, so existing blocks count toward progress without using
						// items.
						ProgressBarBlueprintPlayer.visualizza((ServerPlayer) bs.owner);
					}
					
					// The frontier spreads from the far corner toward x = 0 and z = 0 and upward
					// until y reaches altezza. Example on a 3x3 base: (2,0,2) adds (1,0,2),
					// (2,0,1), (2,1,2) and (1,0,1). The contains checks keep a position from being
					// listed twice.
					if(posBlocco.m_123341_() - 1 >= 0) {
						BlockPos newPos = Operazioni.SommaBlockPos(posBlocco, new BlockPos(-1, 0, 0));
						if(!bs.posDiEspansione.contains(newPos)) 	bs.posDiEspansione.add(newPos);
					}
					
					if(posBlocco.m_123343_() - 1 >= 0) {
						BlockPos newPos = Operazioni.SommaBlockPos(posBlocco, new BlockPos(0, 0, -1));
						if(!bs.posDiEspansione.contains(newPos))		bs.posDiEspansione.add(newPos);
					}
					
					if(posBlocco.m_123342_() + 1 < bs.bd.altezza) {
						BlockPos newPos = Operazioni.SommaBlockPos(posBlocco, new BlockPos(0, 1, 0));
						if(!bs.posDiEspansione.contains(newPos)) 	bs.posDiEspansione.add(newPos);
					}
					
					if(posBlocco.m_123341_() - 1 >= 0 && posBlocco.m_123343_() - 1 >= 0) {
						BlockPos newPos = Operazioni.SommaBlockPos(posBlocco, new BlockPos(-1, 0, -1));
						if(!bs.posDiEspansione.contains(newPos)) 	bs.posDiEspansione.add(newPos);
					}
					
					// Every visited position is discarded, whether it was placed, occupied, unpaid
					// or not in the plan at all.
					blocchiDaScartareDaEspansione.add(posBlocco);
					nBlocchiArrivati++;
					
					// Setting skip stops before the next position, so unvisited positions of this
					// job stay in the frontier for the next tick.
					if(nBlocchiArrivati >= MAX_BLOCKS_FOR_TICK) {
						skip = true;
					}
					
				} 
				
				// Deferred removal of the visited positions, after the iteration over the copy has
				// ended.
				for(BlockPos posDelet: blocchiDaScartareDaEspansione) {
					bs.posDiEspansione.remove(posDelet);
				}
				
				// When the solid frontier empties, the same job restarts from the far corner for
				// the non-solid phase instead of finishing.
				if(bs.solidi && bs.posDiEspansione.size() == 0) {
					bs.solidi = false;
					bs.posDiEspansione.add(new BlockPos(bs.bd.lunghezzaX-1, 0, bs.bd.lunghezzaZ-1));
				}
				
				// A job ends only when its non-solid frontier is empty too, since the solid case
				// was just refilled above.
				if(bs.posDiEspansione == null || bs.posDiEspansione.size() == 0) {
					toRemove.add(bs);
				}
			}
			
			// Safe to remove now that the iteration over structureDaFare is over.
			for(BlueprintStructure b : toRemove) {
				structureDaFare.remove(b);
			}
		}
	}
	

	/**
	 * Canonical paths resolve ".." segments and links before comparing, and Path.startsWith
	 * compares whole name elements, so a sibling folder whose name merely begins with the same
	 * text does not match. Any IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			return file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Only a ServerPlayer can count as online; the check asks the player's own server for an entry
	 * under its UUID, so a stale player object held by a queued job reads as offline once that
	 * lookup returns null.
	 */
	private static boolean playerIsOnline(Player player) {
		if(player instanceof ServerPlayer serverPlayer) {
			return serverPlayer.m_20194_().m_6846_().m_11259_(serverPlayer.m_20148_()) != null;
		}
		return false;
	}
	
	/**
	 * Builds portable_blueprints/blueprints/<uuid> under the world folder, creating one level at a
	 * time so each mkdir has an existing parent. Every caller gets the folder back even when it
	 * already existed.
	 */
	public static File getFileForBlueprints(ServerLevel level, UUID uuid) {
		File CartellaMod = new File(level.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "portable_blueprints");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		CartellaMod = new File(CartellaMod, "blueprints");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		CartellaMod = new File(CartellaMod, uuid.toString());
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		return CartellaMod;
	}
	
	/**
	 * Matches the exact file name nome + ".bp" among the player's files; no canonical-path check
	 * is done here.
	 */
	public static boolean BlueprintExist(ServerLevel level, String nome, UUID richiedente) {
		File cartella = getFileForBlueprints(level, richiedente);
		for(File child : cartella.listFiles()) {
			if(child.getName().equals(nome+extension)) {
				return true;
			}
		}
		

		return false;
	}
	
	/**
	 * A player's blueprint is open to its owner and to the players it is shared with.
	 */
	public static boolean BlueprintAccessibile(ServerLevel level, UUID owner, String nome, UUID richiedente) {
		// The owner always has access; anyone else needs an "<owner>…</owner><name>…</name>" entry
		// in their own share file.
		return owner.equals(richiedente) || getSharedBlueprints(level, richiedente).ContieneSWMBlueprint(owner, nome);
	}
	
	//Rimozione blueprint
	public static void RimuoviBlueprint(ServerLevel level, ServerPlayer player, String nome) {
		// Shares are removed before the file is deleted because removeSharedBlueprint only acts
		// while BlueprintExist still finds the file; in the other order every share entry would
		// stay behind.
		SharedWithMe swm = getSharedBlueprints(level, player.m_20148_());
		for(UUID shared_with : swm.getAllSpecificSWOBPlayersUUID(nome)) {
			removeSharedBlueprint(level, nome, player.m_20148_(), shared_with);
		}
		
		// Deletes the first exact name match and stops; the result of delete is not checked.
		for(File f : getFileForBlueprints(level, player.m_20148_()).listFiles()) {
			if(f.getName().equals(nome+extension)) {
				f.delete();
				break;
			}
		}
	}
	
	
	/**
	 * A name containing "[Global]" selects the global item type; the data is written into the
	 * stack only if its item is the blueprint item class. If the inventory call reports that the
	 * stack was not added, the player gets a message and the item is not given.
	 */
	public static void CreaItemBlueprintEDaiAGiocatore(ServerPlayer player, UUID owner, String nome, int altezza, int lunghezzaX, int lunghezzaZ) {
		
		ItemStack blueprint = (nome.contains("[Global]") ? new ItemStack(ModItems.GLOBAL_BLUEPRINT.get() ,1) : new ItemStack(ModItems.BLUEPRINT.get() ,1));

        if (blueprint.m_41720_() instanceof nimble.portable_blueprints.items.Blueprint) {
        	nimble.portable_blueprints.items.Blueprint blueprintItem = (nimble.portable_blueprints.items.Blueprint) blueprint.m_41720_();
        	blueprintItem.setBlueprint(blueprint,player, owner, nome, altezza, lunghezzaX, lunghezzaZ);
        }
		
		boolean added = player.m_150109_().m_36054_(blueprint);
        if (!added) {
            player.m_240418_(Component.m_237115_("system.portable_blueprints.inv_full"), true);
        }
		
        
	}
	
	/**
	 * Same steps as the method above for the server item type, which carries no owner.
	 */
	public static void CreaItemServerBlueprintEDaiAGiocatore(ServerPlayer player, String nome, int altezza, int lunghezzaX, int lunghezzaZ) {
		ItemStack blueprint = new ItemStack(ModItems.SERVER_BLUEPRINT.get() ,1);

        if (blueprint.m_41720_() instanceof nimble.portable_blueprints.items.Blueprint) {
        	nimble.portable_blueprints.items.Blueprint blueprintItem = (nimble.portable_blueprints.items.Blueprint) blueprint.m_41720_();
        	blueprintItem.setServerBlueprint(blueprint, nome, altezza, lunghezzaX, lunghezzaZ);
        }
		
		boolean added = player.m_150109_().m_36054_(blueprint);
        if (!added) {
            player.m_240418_(Component.m_237115_("system.portable_blueprints.inv_full"), true);
        }
		
        
	}
	
	
	/**
	 * Duplicate detection relies on BlueprintStructure.equals (same level, same player object,
	 * same offset and block maps), so a repeat request while the job is queued neither adds a
	 * second job nor resets the progress bar.
	 */
	public static void AggiungiStructureAllaCoda(ServerLevel level, BlueprintDatas bd, Player player, List<BlockPos> posizione_container) {
		if(!structureDaFare.contains(new BlueprintStructure(level,bd, player, posizione_container))) {
			structureDaFare.add(new BlueprintStructure(level,bd, player, posizione_container));
			// The bar total counts entries of both maps, including ones whose spots may already be
			// occupied, which the tick loop still reports as progress.
			ProgressBarBlueprintPlayer.creaProgressBar((ServerPlayer) player, bd.getAllBlocksCount());
		}
	}

	/**
	 * Sums stack counts per Item over the player's main inventory list and over every Container
	 * block entity at the given positions; other positions are ignored. Empty stacks are counted
	 * under their item too. Example: 10 in the inventory plus 54 in a chest give 64.
	 */
	public static Map<Item, Integer> getAllItemQuantityFromInventory(ServerPlayer player, ServerLevel level, List<BlockPos> posizioniContainer) {
		Map<Item, Integer> ItemQuantity = new HashMap<Item, Integer>();
		
		//Controllo inventario giocatore
		for(ItemStack item : player.m_150109_().f_35974_) {
			if(ItemQuantity.containsKey(item.m_41720_())) {
				ItemQuantity.replace(item.m_41720_(), ItemQuantity.get(item.m_41720_()) + item.m_41613_());
			} else {
				ItemQuantity.put(item.m_41720_(), item.m_41613_());
			}
		}
		
		//Controllo posizione container
		for(BlockPos posizione : posizioniContainer) {
			if(level.m_7702_(posizione) instanceof Container container) {
				for(int x = 0; x < container.m_6643_(); x++) {
					ItemStack item = container.m_8020_(x);
					if(ItemQuantity.containsKey(item.m_41720_())) {
						ItemQuantity.replace(item.m_41720_(), ItemQuantity.get(item.m_41720_()) + item.m_41613_());
					} else {
						ItemQuantity.put(item.m_41720_(), item.m_41613_());
					}
				}
			}
		}
		
		return ItemQuantity;
	}
	
	/**
	 * Takes exactly one Target item, searching the player's main inventory first and then the
	 * containers in list order, and stops at the first match. It reports where the item came from
	 * so the animation can start there, or false with a zero vector when nothing matched.
	 */
	public static Tuple<Boolean, Vec3> removeItemFromTheContainers(ServerPlayer player, ServerLevel level, List<BlockPos> posizioniContainer, Item Target) {
		//Controllo inventario giocatore
		for(ItemStack item : player.m_150109_().f_35974_) {
			if(item.m_41720_().equals(Target)) {
				// Per questi due oggetti viene restituito anche il contenitore vuoto
		        if (item.m_41720_().equals(Items.f_42447_) || item.m_41720_().equals(Items.f_42448_)) {
		            // Rimuove l'oggetto e restituisce il contenitore vuoto (o lo lascia a terra se l'inventario è pieno)
		        	item.m_41764_(item.m_41613_()-1);
		        	// The count returned is read as how many of the returned item did not fit;
		        	// anything above zero is dropped at the player's position instead.
		        	int item_rimasti = Operazioni.addItemToInventory(player.m_150109_(), new ItemStack(Items.f_42446_), 1);
		        	
		            if (item_rimasti > 0){
		                Operazioni.dropItem(level, player.m_20182_(), new ItemStack(Items.f_42446_));
		            }
		        } else {
		            // Riduce semplicemente il conteggio dell'oggetto
		        	item.m_41764_(item.m_41613_()-1);
		        }
		        
		        // Items taken from the player's own inventory animate from one block above the
		        // player.
		        return new Tuple<Boolean, Vec3>(true,player.m_20182_().m_82520_(0, 1, 0));
			}
		}
		
		//Controllo posizione container
		for(BlockPos posizione : posizioniContainer) {
			if(level.m_7702_(posizione) instanceof Container container) {
				for(int x = 0; x < container.m_6643_(); x++) {
					ItemStack item = container.m_8020_(x);
					if(item.m_41720_().equals(Target)) {
						// Per questi due oggetti viene restituito anche il contenitore vuoto
				        if (item.m_41720_().equals(Items.f_42447_) || item.m_41720_().equals(Items.f_42448_)) {
				            // Rimuove l'oggetto e restituisce il contenitore vuoto (o lo lascia a terra se l'inventario è pieno)
				        	item.m_41764_(item.m_41613_()-1);
				        	int item_rimasti = Operazioni.addItemToInventory(player.m_150109_(), new ItemStack(Items.f_42446_), 1);
				        	
				            if (item_rimasti > 0){
				                Operazioni.dropItem(level, player.m_20182_(), new ItemStack(Items.f_42446_));
				            }
				        } else {
				            // Riduce semplicemente il conteggio dell'oggetto
				        	item.m_41764_(item.m_41613_()-1);
				        }
				        
				        // Items taken from a container animate from a point derived from that
				        // container's position.
				        return new Tuple<Boolean, Vec3>(true,posizione.m_252807_());
					}
				}
			}
		}
		
		return new Tuple<Boolean, Vec3>(false,Vec3.f_82478_);
	}
	
	/**
	 * getSharedFile creates the file when missing, so a read normally succeeds; only on an
	 * IOException is the empty default returned.
	 */
	public static SharedWithMe getSharedBlueprints(ServerLevel level, UUID uuid) {
		File FileShared = getSharedFile(level, uuid);
		SharedWithMe swm = new SharedWithMe();
		try (FileReader reader = new FileReader(FileShared)) {
			swm = GSON.fromJson(reader, SharedWithMe.class);
		} catch (IOException e) {}
		return swm;
	}
	
	/**
	 * Updates two files: the owner's list records the recipient and the recipient's list records
	 * the owner. Nothing happens unless the owner's blueprint file exists, and each write can fail
	 * on its own, leaving only one side updated.
	 */
	public static void addSharedBlueprint(ServerLevel serverLevel, String nome, UUID creatoreRichiesta, UUID ricevente ) {
		if(BlueprintExist(serverLevel, nome, creatoreRichiesta)) {
			SharedWithMe swm = getSharedBlueprints(serverLevel, creatoreRichiesta);
			swm.addSharedWithOthersBlueprint(ricevente, nome);
			try (FileWriter writer = new FileWriter(getSharedFile(serverLevel, creatoreRichiesta))) {
				GSON.toJson(swm, writer);
	        } catch (IOException e) {
	             e.printStackTrace();
	        }
			
			swm = getSharedBlueprints(serverLevel, ricevente);
			swm.addSharedWithMeBlueprint(creatoreRichiesta, nome);
			try (FileWriter writer = new FileWriter(getSharedFile(serverLevel, ricevente))) {
				GSON.toJson(swm, writer);
	        } catch (IOException e) {
	             e.printStackTrace();
	        }
		}
	}
	
	/**
	 * Exact reverse of addSharedBlueprint, with the same existence precondition and the same
	 * independent writes.
	 */
	public static void removeSharedBlueprint(ServerLevel serverLevel, String nome, UUID creatoreRichiesta, UUID ricevente ) {
		if(BlueprintExist(serverLevel, nome, creatoreRichiesta)) {
			SharedWithMe swm = getSharedBlueprints(serverLevel, creatoreRichiesta);
			swm.removeSharedWithOthersBlueprint(ricevente, nome);
			try (FileWriter writer = new FileWriter(getSharedFile(serverLevel, creatoreRichiesta))) {
				GSON.toJson(swm, writer);
	        } catch (IOException e) {
	             e.printStackTrace();
	        }
			
			swm = getSharedBlueprints(serverLevel, ricevente);
			swm.removeSharedWithMeBlueprint(creatoreRichiesta, nome);
			try (FileWriter writer = new FileWriter(getSharedFile(serverLevel, ricevente))) {
				GSON.toJson(swm, writer);
	        } catch (IOException e) {
	             e.printStackTrace();
	        }
		}
	}
	
	/**
	 * Share files live at portable_blueprints/shared/<uuid>.swm under the world folder. A missing
	 * one is created holding an empty SharedWithMe, so readers always find JSON to parse.
	 */
	public static File getSharedFile(ServerLevel serverLevel, UUID target) {
		File CartellaMod = new File(serverLevel.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "portable_blueprints");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		CartellaMod = new File(CartellaMod, "shared");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		String file = target.toString() + extension_swm;
		if(!new File(CartellaMod, file).exists()) {
			SharedWithMe swm = new SharedWithMe();
			File jsonFile = new File(CartellaMod, file);
	    	try (FileWriter writer = new FileWriter(jsonFile)) {
	             GSON.toJson(swm, writer);
	             
	        } catch (IOException e) {
	             e.printStackTrace();
	        }
		}
		
		return new File(CartellaMod, file);
	}
	
	
	
	/**
	 * Client-side counterpart of the blueprint folder, placed under the client's own directory
	 * with no per-player subfolder.
	 */
	@OnlyIn(Dist.CLIENT)
	public static File getGlobalBlueprintDir() {
		File CartellaMod = new File(Minecraft.m_91087_().f_91069_, "portable_blueprints");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		CartellaMod = new File(CartellaMod, "blueprints");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		return CartellaMod;
	}
	
	/**
	 * The name comes from the caller, so it must resolve inside the folder before existence is
	 * checked.
	 */
	@OnlyIn(Dist.CLIENT)
	public static boolean globalBlueprintExist(String nome) {
		File dir = getGlobalBlueprintDir();
		File f = new File(dir, nome + extension);
		return isInsideDir(dir, f) && f.exists();
	}
	

	/**
	 * Counts files whose names contain ".bp" anywhere; used as the client's local count, separate
	 * from the server-side limit check below.
	 */
	@OnlyIn(Dist.CLIENT)
	public static int getGlobalBlueprintsQuantity() {
		int x= 0;
		for(File file : getGlobalBlueprintDir().listFiles()) {
			if(file.getName().contains(extension)) {
				x++;
			}
		}
		return x;
	}
	
	/**
	 * replace drops every ".bp" in a name, not just the suffix, so "a.bp.bp" lists as "a".
	 */
	@OnlyIn(Dist.CLIENT)
	public static List<String> getAllGlobalBlueprintsName() {
		List<String> nomi = new ArrayList<String>();
		for(File file : getGlobalBlueprintDir().listFiles()) {
			if(file.getName().contains(extension)) {
				nomi.add(file.getName().replace(extension, ""));
			}
		}
		return nomi;
	}

	/**
	 * Deletes only a file that resolves inside the global folder; other names are silently
	 * ignored.
	 */
	@OnlyIn(Dist.CLIENT)
	public static void removeGlobalBlueprint(String nome) {
		File dir = getGlobalBlueprintDir();
		File f = new File(dir, nome+extension);
		if(isInsideDir(dir, f) && f.exists()) {
			f.delete();
		}
	}
	
	/**
	 * Returns null when the name resolves outside the folder, the file is missing or reading
	 * fails, so callers must check for null.
	 */
	@OnlyIn(Dist.CLIENT)
	public static BlueprintDatas getGlobalBlueprintClass(String nome) {
		
		File dir = getGlobalBlueprintDir();
		File f = new File(dir, nome+extension);
		
		if(isInsideDir(dir, f) && f.exists()) {
	        try (FileReader reader = new FileReader(f)) {
				return GSON.fromJson(reader, BlueprintDatas.class);
			} catch (IOException e) {}
		}
		
		return null;
	}
	
	@OnlyIn(Dist.CLIENT)
	public static void sendToServerGlobalBlueprint(String nome) {
		// Only one upload runs at a time. The flag is set before the worker starts and cleared when
		// it ends, whether it sent, refused or failed.
		if(ClientMethods.SendingGlobalBlueprintToServer) return;
		ClientMethods.SendingGlobalBlueprintToServer = true;
		
		// A separate thread lets the sleeps and the limit requests wait without blocking the game
		// thread. If the blueprint cannot be loaded, nothing is sent and no message shown.
		Thread tickerThread = new Thread(() -> {
			try {
				// Aggiungi un ritardo di 50 ms
				Thread.sleep(50);
				
				// 507: limite di blocchi, 508: limite di file blueprint
				int QuantityBlocksMax = ClientMethods.getRichiestaInteger(507);
				BlueprintDatas bdc = getGlobalBlueprintClass(nome);
				boolean puoMandarlo = false;
				if(bdc != null) {
					// Two limits must pass: the block count may equal the server limit, while the
					// file count must stay strictly below its limit. Each failure shows a red chat
					// message instead.
					if(bdc.getAllBlocksCount() <= QuantityBlocksMax) {
						if(ClientMethods.getQuantitaFileBlueprint() < ClientMethods.getRichiestaInteger(508)) {
							puoMandarlo = true;
						} else {
							Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237115_("chat_message.portable_blueprints.global_bp_quantity_limit").m_130940_(ChatFormatting.RED), false);
						}
					} else {
						Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237115_("chat_message.portable_blueprints.global_bp_blocks_limit").m_130940_(ChatFormatting.RED), false);
					}
				}
				
				// Invia il pacchetto al server
				if(puoMandarlo) {
					File globalDir = getGlobalBlueprintDir();
					File bd = new File(globalDir, nome+extension);
					
					if(isInsideDir(globalDir, bd) && bd.exists()) {
						// The file text is read whole and sent as is, so the server receives the
						// same JSON the client stored.
						String bd_string_datas = new String(Files.readAllBytes(bd.toPath()));
						
						// A fresh random id ties every chunk to this upload, so the server can
						// tell simultaneous uploads apart.
						String id_richiesta = UUID.randomUUID().toString();
						
						// Order of packets: a start marker with id and name, a name marker, the
						// data pieces each prefixed with "[id]", then an end marker with the id.
						PacketHandler.sendToServer(new CtoS_SaveGlobalBlueprintInServer("[INIZIO DATI BLUEPRINT <id>" + id_richiesta+ "</id><nome>" + nome + "</nome>" ));
						PacketHandler.sendToServer(new CtoS_SaveGlobalBlueprintInServer("[NOME DEL FILE:"+ nome ));
						
						// The text is split by Operazioni.splitStringByLength with length 10000,
						// and a 10 ms pause after each piece spaces the packets out.
						for(String val : Operazioni.splitStringByLength(bd_string_datas, 10000)) {
							PacketHandler.sendToServer(new CtoS_SaveGlobalBlueprintInServer("["+id_richiesta+"]" + val ));
							Thread.sleep(10);
						}
		
						PacketHandler.sendToServer(new CtoS_SaveGlobalBlueprintInServer("[FINE DATI BLUEPRINT DI ID: " + id_richiesta + "]" ));
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ClientMethods.SendingGlobalBlueprintToServer = false;
			}
		});
		// A daemon thread does not keep the JVM alive if the game closes mid-upload.
		tickerThread.setDaemon(true);
		tickerThread.start();
		
	}
	
	/**
	 * Returns portable_blueprints/server/blueprints under the world folder, creating each level in
	 * turn.
	 */
	public static File getServerBlueprintFile(ServerLevel serverLevel) {
		File CartellaMod = new File(serverLevel.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "portable_blueprints");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		CartellaMod = new File(CartellaMod, "server");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		CartellaMod = new File(CartellaMod, "blueprints");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		return CartellaMod;
	}

	/**
	 * Returns portable_blueprints/worn blueprints under the world folder; the space is part of the
	 * folder name.
	 */
	public static File getWornBlueprintFile(ServerLevel serverLevel) {
		File CartellaMod = new File(serverLevel.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "portable_blueprints");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		CartellaMod = new File(CartellaMod, "worn blueprints");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		return CartellaMod;
	}
	
	/**
	 * Returns the permissions file under portable_blueprints/server/permission, creating it with
	 * an empty BlueprintPermission first so it can always be parsed.
	 */
	public static File getServerPremissionFile(ServerLevel serverLevel) {
		File CartellaMod = new File(serverLevel.m_7654_().m_129843_(LevelResource.f_78182_).toFile(), "portable_blueprints");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		CartellaMod = new File(CartellaMod, "server");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		CartellaMod = new File(CartellaMod, "permission");
		if(!CartellaMod.exists()) {
			CartellaMod.mkdir();
        }
		
		String file = "permissions.settings";
		if(!new File(CartellaMod, file).exists()) {
			BlueprintPermission bp = new BlueprintPermission();
			File jsonFile = new File(CartellaMod, file);
	    	try (FileWriter writer = new FileWriter(jsonFile)) {
	             GSON.toJson(bp, writer);
	             
	        } catch (IOException e) {
	             e.printStackTrace();
	        }
		}
		
		return new File(CartellaMod, file);
	}
	
	/**
	 * The serialised form of a blueprint. Sizes are inclusive block counts, offset is the world
	 * position that relative positions are added to at placement, and each map goes layer, then
	 * position string, then block string. Rotate and mirror build new instances and leave this one
	 * unchanged.
	 */
	public static class BlueprintDatas {
		public String nome = "";
		public int altezza = 0, lunghezzaX = 0, lunghezzaZ = 0;
		public BlockPos offset = BlockPos.f_121853_;
		//Altezza - Coordinate - BloccoData
		public Map<Integer, Map<String, String>> BlocksData = new HashMap<Integer, Map<String, String>>();
		public Map<Integer, Map<String, String>> NotSolidBlocksData = new HashMap<Integer, Map<String, String>> ();
		
		public BlueprintDatas(String NOME) {
			nome = NOME;
		}
		
		/**
		 * Creates a layer's inner map on first use; a second value for the same position replaces
		 * the first.
		 */
		public void addBlock(int altezza, String posDalOrigine, String blocco) {
			if(BlocksData.containsKey(altezza)) {
				BlocksData.get(altezza).put(posDalOrigine, blocco);
			} else {
				BlocksData.put(altezza, new HashMap<String, String>());
				BlocksData.get(altezza).put(posDalOrigine, blocco);
			}
		}
		
		/**
		 * Same as addBlock for the non-solid map.
		 */
		public void addNonSolidBlock(int altezza, String posDalOrigine, String blocco) {
			if(NotSolidBlocksData.containsKey(altezza)) {
				NotSolidBlocksData.get(altezza).put(posDalOrigine, blocco);
			} else {
				NotSolidBlocksData.put(altezza, new HashMap<String, String>());
				NotSolidBlocksData.get(altezza).put(posDalOrigine, blocco);
			}
			
		}
		
		public void setX(int x) {
			lunghezzaX = x;
		}
		
		public void setZ(int z) {
			lunghezzaZ = z;
		}

		/**
		 * Reads only BlocksData; the layer must be present as a key, because the missing-layer
		 * case reaches keySet on null.
		 */
		public List<String> getBlocksDataByAltezza(int altezza) {
			List<String> bs = new ArrayList<String>();
			
			for(String pos : BlocksData.get(altezza).keySet()) {
				String valore = BlocksData.get(altezza).get(pos);
				bs.add(valore);
			}
			
			return bs;
		}
		
		/**
		 * Same precondition as above; returns the position strings of one solid layer in map
		 * order.
		 */
		public List<String> getBlocksPosByAltezza(int altezza) {
			List<String> bs = new ArrayList<String>();
			
			for(String pos : BlocksData.get(altezza).keySet()) {
				bs.add(pos);
			}
			
			return bs;
		}
		
		/**
		 * Sum of entries in both maps; it counts planned blocks, not layers or volume.
		 */
		public int getAllBlocksCount() {
			int count = 0;
			for(int v = 0; v < 2; v++) {
				for(Integer altezza : (v == 0 ? BlocksData.keySet() : NotSolidBlocksData.keySet())) {
					count += v == 0 ? BlocksData.get(altezza).size() : NotSolidBlocksData.get(altezza).size();
				}
			}
			
			return count;
		}
		
		/**
		 * rot is a number of quarter turns from 0 to 3; any other value matches no position branch
		 * and yields a blueprint with no blocks. Odd turns swap the X and Z sizes, height and
		 * layer keys stay unchanged, and each block state is turned as well.
		 */
		public BlueprintDatas rotate(short rot) {
			BlueprintDatas ruotato = new BlueprintDatas(nome);
			
			ruotato.altezza = altezza;
			
			if((rot == 1 || rot == 3)) {
				ruotato.lunghezzaZ = lunghezzaX;
				ruotato.lunghezzaX = lunghezzaZ;
			} else {
				ruotato.lunghezzaZ = lunghezzaZ;
				ruotato.lunghezzaX = lunghezzaX;
			}
			
			for(int v = 0; v < 2; v++) {
				for (Map.Entry<Integer, Map<String, String>> posizione_e_blocco : (v==0?BlocksData.entrySet():NotSolidBlocksData.entrySet())) {
				    Map<String, String> innerMap = posizione_e_blocco.getValue();
			
				    for (Map.Entry<String, String> dati_blocco : innerMap.entrySet()) {
				    	BlockPos pos = new BlockPos(Operazioni.getVec3iFromString(dati_blocco.getKey()));
				    	
				    	String blockdata = dati_blocco.getValue();
				    	String bloccoId = blockdata.substring(blockdata.indexOf("<bid>") + 5, blockdata.indexOf("</bid>"));
				    	blockdata = blockdata.replaceFirst("<bid>" + bloccoId + "</bid>", "");
				    	
				    	if(!blockdata.equalsIgnoreCase("null")) {
				    		//SE TROVA UN BLOCKDATA PROVA A CONVERTIRLO IN UN BLOCCO
				    		
				    		BlockState state = Operazioni.getPropertiesStringToBlock(Operazioni.getBlockFromString(bloccoId), blockdata);
					    	//Ruota la direzione del blocco
				    		
				    		if(state.m_61138_(BlockStateProperties.f_61372_)) {
				    			// Only one facing property is turned: the first one found, with
				    			// the second checked only when the first is absent.
				    			state = state.m_61124_(BlockStateProperties.f_61372_,Operazioni.rotateFacing((state.m_61143_(BlockStateProperties.f_61372_)), rot));
							} else if( state.m_61138_(BlockStateProperties.f_61374_)) {
								state = state.m_61124_(BlockStateProperties.f_61374_,Operazioni.rotateFacing((state.m_61143_(BlockStateProperties.f_61374_)), rot));
							}
				    		
				    		// A quarter turn exchanges the X and Z axes of axis-aligned blocks; a
				    		// Y axis is left alone.
				    		if(rot == 1 || rot == 3) {
				    			if(state.m_61138_(BlockStateProperties.f_61365_)) {
				    				if(state.m_61143_(BlockStateProperties.f_61365_).equals(Direction.Axis.X)) {
				    					state = state.m_61124_(BlockStateProperties.f_61365_,Direction.Axis.Z);
				    				} else if(state.m_61143_(BlockStateProperties.f_61365_).equals(Direction.Axis.Z)) {
				    					state = state.m_61124_(BlockStateProperties.f_61365_,Direction.Axis.X);
				    				}
								}
				    		}
				    		
				    		
				    		//Ruota di 90 gradi le connessioni laterali per ogni passo di rotazione
				    		for(int g = 0; g < rot ; g++) {
				    			// One pass per quarter turn. Using the local names, the old n
				    			// value moves to the property read as e, e to s, s to w and w to
				    			// n. Absent properties read as false and are never written.
				    			boolean n = false, s = false, e = false, w= false;
				    			if(state.m_61138_(BlockStateProperties.f_61370_) && state.m_61143_(BlockStateProperties.f_61370_)) {
				    				w = true;
				    			}
				    			
				    			if(state.m_61138_(BlockStateProperties.f_61368_) && state.m_61143_(BlockStateProperties.f_61368_)) {
				    				e = true;
				    			}
				    			
				    			if(state.m_61138_(BlockStateProperties.f_61371_) && state.m_61143_(BlockStateProperties.f_61371_)) {
				    				n = true;
				    			}
				    			
				    			if(state.m_61138_(BlockStateProperties.f_61369_) && state.m_61143_(BlockStateProperties.f_61369_)) {
				    				s = true;
				    			}
				    			
				    			if(state.m_61138_(BlockStateProperties.f_61368_)) {
				    				state = state.m_61124_(BlockStateProperties.f_61368_, n);
				    			}
				    			
				    			if(state.m_61138_(BlockStateProperties.f_61370_)) {
				    				state = state.m_61124_(BlockStateProperties.f_61370_, s);
				    			}
				    			
				    			if(state.m_61138_(BlockStateProperties.f_61369_)) {
				    				state = state.m_61124_(BlockStateProperties.f_61369_, e);
				    			}
				    			
				    			if(state.m_61138_(BlockStateProperties.f_61371_)) {
				    				state = state.m_61124_(BlockStateProperties.f_61371_, w);
				    			}
				    			
				    		}
				    		
				    		if(state.m_61138_(BlockStateProperties.f_61390_)) {
				    			// Adds four steps of a 16-step dial per quarter turn, wrapping
				    			// once. Example: value 14 with rot 1 gives 18, stored as 2. A
				    			// single wrap is enough for rot up to 3.
				    			int rotazione_attuale_cartello = state.m_61143_(BlockStateProperties.f_61390_) + (rot*4);
				    			if(rotazione_attuale_cartello >= 16) {
				    				rotazione_attuale_cartello-=16;
				    			}
				    			state = state.m_61124_(BlockStateProperties.f_61390_, rotazione_attuale_cartello);
				    		}
				    		
				    		//SETTA I NUOVI DATI DI ROTAZIONE DEL BLOCCO ALLA POSIZIONE SALVATO
				    		blockdata = Operazioni.getBlockStateString(state);
				    	} else {
				    		//Nessuna proprietà: mantiene i dati originali
				    		blockdata = dati_blocco.getValue();
				    	}
				    	
				    	
				    	//Metto je posizioni qui cosi si ruotano anche le coordinate
						if(rot == 0) {
							// rot 0 copies each entry unchanged into the new instance.
							if(v == 0) {
								ruotato.addBlock(posizione_e_blocco.getKey(), Operazioni.getVec3iString(pos), blockdata);
							} else {
								ruotato.addNonSolidBlock(posizione_e_blocco.getKey(), Operazioni.getVec3iString(pos), blockdata);
							}
						} else if(rot == 1)	{	
							if(v == 0) {
								// Quarter turn (x, z) becomes (Z-1-z, x) with Z the old Z size.
								// Example: X=4, Z=2, position (3,0,1) becomes (0,0,3), inside the
								// new 2 by 4 footprint.
								ruotato.addBlock(posizione_e_blocco.getKey(), Operazioni.getVec3iString(new Vec3i(lunghezzaZ-1 - pos.m_123343_(), pos.m_123342_(), pos.m_123341_())), blockdata);
							} else {
								ruotato.addNonSolidBlock(posizione_e_blocco.getKey(), Operazioni.getVec3iString(new Vec3i(lunghezzaZ-1 - pos.m_123343_(), pos.m_123342_(), pos.m_123341_())), blockdata);
							}
						} else if(rot == 2)	{
							if(v == 0) {
								// Half turn reflects both axes: with X=4, Z=2, position (3,0,1)
								// becomes (0,0,0).
								ruotato.addBlock(posizione_e_blocco.getKey(), Operazioni.getVec3iString(new Vec3i(lunghezzaX-1 - pos.m_123341_(), pos.m_123342_(), lunghezzaZ-1 - pos.m_123343_())), blockdata);
							} else {
								ruotato.addNonSolidBlock(posizione_e_blocco.getKey(), Operazioni.getVec3iString(new Vec3i(lunghezzaX-1 - pos.m_123341_(), pos.m_123342_(), lunghezzaZ-1 - pos.m_123343_())), blockdata);
							}
						} else if(rot == 3)	{
							if(v == 0) {
								// Three quarter turns: (x, z) becomes (z, X-1-x); with X=4,
								// position (3,0,1) becomes (1,0,0).
								ruotato.addBlock(posizione_e_blocco.getKey(), Operazioni.getVec3iString(new Vec3i(pos.m_123343_(), pos.m_123342_(), lunghezzaX-1 - pos.m_123341_())), blockdata);
							} else {
								ruotato.addNonSolidBlock(posizione_e_blocco.getKey(), Operazioni.getVec3iString(new Vec3i(pos.m_123343_(), pos.m_123342_(), lunghezzaX-1 - pos.m_123341_())), blockdata);
							}
						}
						
				    }
				}
			}
			
			return ruotato;
		}
		
		/**
		 * Each flag reflects positions across that axis within the same sizes. Unlike rotate, the
		 * layer key is recomputed from the reflected Y, so a Y mirror also moves entries between
		 * layers.
		 */
		public BlueprintDatas Mirrow(boolean Mx, boolean My, boolean Mz) {
			BlueprintDatas mirrow = new BlueprintDatas(nome);
			
			mirrow.altezza = altezza;
			mirrow.lunghezzaZ = lunghezzaZ;
			mirrow.lunghezzaX = lunghezzaX;
			
			for(int v = 0; v < 2; v++) {
				for (Map.Entry<Integer, Map<String, String>> posizione_e_blocco : (v==0?BlocksData.entrySet():NotSolidBlocksData.entrySet())) {
				    Map<String, String> innerMap = posizione_e_blocco.getValue();
			
				    for (Map.Entry<String, String> dati_blocco : innerMap.entrySet()) {
				    	BlockPos pos = new BlockPos(Operazioni.getVec3iFromString(dati_blocco.getKey()));
				    	
				    	String blockdata = dati_blocco.getValue();
				    	String bloccoId = blockdata.substring(blockdata.indexOf("<bid>") + 5, blockdata.indexOf("</bid>"));
				    	blockdata = blockdata.replaceFirst("<bid>" + bloccoId + "</bid>", "");
				    	
				    	if(Mx) {
				    		// Example: with X=4, x=0 becomes 3 and x=3 becomes 0; the Z and Y
				    		// mirrors follow the same pattern with their own sizes.
				    		pos = new BlockPos(lunghezzaX-1 - pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
				    	}
				    	
				    	if(Mz) {
				    		pos = new BlockPos(pos.m_123341_(), pos.m_123342_(), lunghezzaZ-1 - pos.m_123343_());
				    	}
				    	
				    	
				    	if(My) {
				    		pos = new BlockPos(pos.m_123341_(), altezza-1 - pos.m_123342_(), pos.m_123343_());
				    	}
				    	
				    	if(!blockdata.equalsIgnoreCase("null")) {
				    		//SE TROVA UN BLOCKDATA PROVA A CONVERTIRLO IN UN BLOCCO
				    		
				    		BlockState state = Operazioni.getPropertiesStringToBlock(Operazioni.getBlockFromString(bloccoId), blockdata);
				    		// The loop below runs up to three passes, one for each requested axis
				    		// in the order X, Y, Z, with exactly one flag true per pass, so each
				    		// pass changes only the properties tied to that axis.
				    		boolean suXFatta = false, suYFatta = false, suZFatta = false;
				    		
				    		for(int statesTime = 0; statesTime < 3; statesTime++) {
				    			if(statesTime == 0) {
				    				if(!Mx) {
				    					continue;
				    				} else {
				    					suXFatta = true;
					    				suYFatta = false;
					    				suZFatta = false;
				    				}
				    			} else if(statesTime == 1) {
				    				if(!My) {
				    					continue;
				    				} else {
				    					suXFatta = false;
					    				suYFatta = true;
					    				suZFatta = false;
				    				}
				    			}  else if(statesTime == 2) {
				    				if(!Mz) {
				    					continue;
				    				} else {
				    					suXFatta = false;
					    				suYFatta = false;
					    				suZFatta = true;
				    				}
				    			}
				    			
				    			
				    			//Pavimento / soffitto
				    			if(suYFatta && state.m_61138_(BlockStateProperties.f_61376_)) {
				    				switch(state.m_61143_(BlockStateProperties.f_61376_)) {
				    				case CEILING:
				    					state = state.m_61124_(BlockStateProperties.f_61376_, AttachFace.FLOOR);
				    					break;
				    				case FLOOR:
				    					state = state.m_61124_(BlockStateProperties.f_61376_, AttachFace.CEILING);
				    					break;
				    				default:
				    					break;
				    				
				    				}
				    			}
				    			
				    			
				    			
				    			// Each facing is flipped only in the pass for its own axis, so a
				    			// north-facing block changes only when Z is mirrored. The
				    			// horizontal facing property is used only when the other one is
				    			// absent.
				    			if(state.m_61138_(BlockStateProperties.f_61372_)) {
				    				switch(state.m_61143_(BlockStateProperties.f_61372_)) {
				    				case NORTH:
				    					if(suZFatta) {
				    						state = state.m_61124_(BlockStateProperties.f_61372_, Direction.SOUTH);
				    					}
				    					break;
				    				case EAST:
				    					if(suXFatta) {
				    						state = state.m_61124_(BlockStateProperties.f_61372_, Direction.WEST);
				    					}
				    					break;
				    				case SOUTH:
				    					if(suZFatta) {
				    						state = state.m_61124_(BlockStateProperties.f_61372_, Direction.NORTH);
				    					}
				    					break;
				    				case WEST:
				    					if(suXFatta) {
				    						state = state.m_61124_(BlockStateProperties.f_61372_, Direction.EAST);
				    					}
				    					break;
				    				case UP:
				    					if(suYFatta) {
				    						state = state.m_61124_(BlockStateProperties.f_61372_, Direction.DOWN);
				    					}
				    					break;
				    				case DOWN:
				    					if(suYFatta) {
				    						state = state.m_61124_(BlockStateProperties.f_61372_, Direction.UP);
				    					}
				    					break;
				    				}
				    			} else if(state.m_61138_(BlockStateProperties.f_61374_)) {
				    				switch(state.m_61143_(BlockStateProperties.f_61374_)) {
				    				case NORTH:
				    					if(suZFatta) {
				    						state = state.m_61124_(BlockStateProperties.f_61374_, Direction.SOUTH);
				    					}
				    					break;
				    				case EAST:
				    					if(suXFatta) {
				    						state = state.m_61124_(BlockStateProperties.f_61374_, Direction.WEST);
				    					}
				    					break;
				    				case SOUTH:
				    					if(suZFatta) {
				    						state = state.m_61124_(BlockStateProperties.f_61374_, Direction.NORTH);
				    					}
				    					break;
				    				case WEST:
				    					if(suXFatta) {
				    						state = state.m_61124_(BlockStateProperties.f_61374_, Direction.EAST);
				    					}
				    					break;
				    				default:
				    					break;
				    				}
				    			}
				    			
				    			
				    			
				    			// A Z pass swaps f_61368_ with f_61370_ and keeps f_61369_ and
				    			// f_61371_; an X pass swaps f_61369_ with f_61371_ and keeps the
				    			// other two. Absent properties read as false and are not written
				    			// back.
				    			boolean n = false, s = false, e = false, w= false;
				    			if(!suYFatta) {
				    				if(suZFatta) {
						    			
				    					if(state.m_61138_(BlockStateProperties.f_61370_) && state.m_61143_(BlockStateProperties.f_61370_)) {
						    				n = true;
						    			}
						    			
						    			if(state.m_61138_(BlockStateProperties.f_61368_) && state.m_61143_(BlockStateProperties.f_61368_)) {
						    				s = true;
						    			}
						    			
						    			if(state.m_61138_(BlockStateProperties.f_61369_)) {
					    					e = state.m_61143_(BlockStateProperties.f_61369_);
					    				}
						    			
						    			if(state.m_61138_(BlockStateProperties.f_61371_)) {
					    					w = state.m_61143_(BlockStateProperties.f_61371_);
					    				}
				    				} else if(suXFatta) {
				    					if(state.m_61138_(BlockStateProperties.f_61369_) && state.m_61143_(BlockStateProperties.f_61369_)) {
						    				w = true;
						    			}
						    			
						    			if(state.m_61138_(BlockStateProperties.f_61371_) && state.m_61143_(BlockStateProperties.f_61371_)) {
						    				e = true;
						    			}
						    			
						    			
						    			if(state.m_61138_(BlockStateProperties.f_61368_)) {
					    					n = state.m_61143_(BlockStateProperties.f_61368_);
					    				}
						    			
						    			if(state.m_61138_(BlockStateProperties.f_61370_)) {
					    					s = state.m_61143_(BlockStateProperties.f_61370_);
					    				}
				    				}
				    				
				    				
					    			
					    			if(state.m_61138_(BlockStateProperties.f_61368_)) {
					    				state = state.m_61124_(BlockStateProperties.f_61368_, n);
					    			}
					    			
					    			if(state.m_61138_(BlockStateProperties.f_61370_)) {
					    				state = state.m_61124_(BlockStateProperties.f_61370_, s);
					    			}
					    			
					    			if(state.m_61138_(BlockStateProperties.f_61369_)) {
					    				state = state.m_61124_(BlockStateProperties.f_61369_, e);
					    			}
					    			
					    			if(state.m_61138_(BlockStateProperties.f_61371_)) {
					    				state = state.m_61124_(BlockStateProperties.f_61371_, w);
					    			}
					    			 
					    			
				    			} else {
				    				//HALF
				    				 if(state.m_61138_(BlockStateProperties.f_61402_)) {
				    					 // The Y pass turns bottom halves into top halves and the
				    					 // reverse.
				    					 state = state.m_61124_(BlockStateProperties.f_61402_, state.m_61143_(BlockStateProperties.f_61402_).equals(Half.BOTTOM)? Half.TOP : Half.BOTTOM);
				    				 }
				    				 
				    				 if(state.m_61138_(BlockStateProperties.f_61397_)) {
				    					 // Slabs swap bottom and top; a double slab stays double.
				    					 state = state.m_61124_(BlockStateProperties.f_61397_, state.m_61143_(BlockStateProperties.f_61397_).equals(SlabType.BOTTOM)? SlabType.TOP : state.m_61143_(BlockStateProperties.f_61397_).equals(SlabType.TOP)? SlabType.BOTTOM : SlabType.DOUBLE);
				    				 }
				    			}
				    			
				    		}
				    		//SETTA I NUOVI DATI DI ROTAZIONE DEL BLOCCO ALLA POSIZIONE SALVATO
				    		blockdata = Operazioni.getBlockStateString(state);
				    		
				    	} else {
				    		//Nessuna proprietà: mantiene i dati originali
				    		blockdata = dati_blocco.getValue();
				    	}
				    	
				    	
				    	
				    	
	
						if(v == 0) {
							// Position and layer key both come from the reflected position.
							mirrow.addBlock(pos.m_123342_(), Operazioni.getVec3iString(pos), blockdata);
						} else {
							mirrow.addNonSolidBlock(pos.m_123342_(), Operazioni.getVec3iString(pos), blockdata);
						}
				    	
				    }
				}
			}
			
			return mirrow;
		}
	}
	
	/**
	 * Capture job key and resume cursor in one object. The cursor starts at angolo1, which
	 * CreateBlueprint always sets to the minimum corner, and altezzaArrivato tracks the cursor's Y
	 * minus the minimum Y.
	 */
	private static class BlueprintStartingData {
		public BlockPos angolo1, angolo2;
		public String nome;
		public ServerLevel serverLevel;
		public UUID uuid;
		public int posXControllata, posYControllata, posZControllata;
		public int altezzaArrivato = 0;
		public boolean consideraCreativeBlocks = false;
		
		public BlueprintStartingData(ServerLevel serverLevel,String nome, BlockPos angolo1, BlockPos angolo2, UUID uuid,boolean consideraCreativeBlocks) {
			this.angolo1 = angolo1;
			this.angolo2 = angolo2;
			this.nome = nome;
			this.serverLevel = serverLevel;
			this.uuid = uuid;
			posXControllata = angolo1.m_123341_();
			posYControllata = angolo1.m_123342_();
			posZControllata = angolo1.m_123343_();
			this.consideraCreativeBlocks = consideraCreativeBlocks;
		}
		
		/**
		 * The resume cursor is left out, so a capture under way still matches a new request for it.
		 */
		@Override
		public boolean equals(Object o) {
			return o instanceof BlueprintStartingData k && serverLevel == k.serverLevel && nome.equals(k.nome) && angolo1.equals(k.angolo1) && angolo2.equals(k.angolo2) && uuid.equals(k.uuid) && consideraCreativeBlocks == k.consideraCreativeBlocks;
		}
		
		@Override
		public int hashCode() {
			// Built from nome and uuid only, which equals also compares, so equal keys hash alike.
			// The cursor fields change while the object sits in a HashMap, so they must stay out
			// of both methods.
			return nome.hashCode() * 31 + uuid.hashCode();
		}
	}
	
	/**
	 * A queued placement job: posDiEspansione is its frontier of relative positions, solidi tells
	 * which map is being placed, and posizione_container lists where items may be taken from.
	 */
	private static class BlueprintStructure {
		public List<BlockPos> posDiEspansione = new ArrayList<BlockPos>();
		public boolean solidi = true;
		public ServerLevel serverLevel;
		public BlueprintDatas bd;
		public List<BlockPos> posizione_container;
		public Player owner;
		
		public BlueprintStructure(ServerLevel serverLevel,BlueprintDatas bd, Player player, List<BlockPos> posizione_container) {
			this.serverLevel = serverLevel;
			this.owner = player;
			this.bd = bd;
			this.posizione_container = posizione_container;
			// Every job starts at the far corner of the base, so placement spreads from there
			// toward the origin and upward.
			posDiEspansione.add(new BlockPos(bd.lunghezzaX-1, 0, bd.lunghezzaZ-1));
		}
		
		/**
		 * The same plan at the same place for the same player is one job, whatever its progress.
		 */
		@Override
		public boolean equals(Object o) {
			return o instanceof BlueprintStructure bs && serverLevel == bs.serverLevel && owner == bs.owner && bd.offset.equals(bs.bd.offset) && bd.BlocksData.equals(bs.bd.BlocksData) && bd.NotSolidBlocksData.equals(bs.bd.NotSolidBlocksData);
		}
		
		@Override
		public int hashCode() {
			// Hashes only the offset, which equals also compares, keeping the two consistent.
			return bd.offset.hashCode();
		}
	}
	
	/**
	 * Each entry encodes a UUID and a name as tagged text; the lists are serialised as is, so
	 * these tag layouts are the share file format.
	 */
	public static class SharedWithMe {
		public List<String> SharedWithOthersBlueprints = new ArrayList<String>();
		public List<String> SharedWithMeBlueprints = new ArrayList<String>();
		
		public void addSharedWithMeBlueprint(UUID PlayerCheCondivideIlSuoBlueprint, String NomeBlueprint) {
			// Adding an entry already listed is a no-op, so each owner and name pair appears at
			// most once.
			String dato = "<owner>" + PlayerCheCondivideIlSuoBlueprint.toString() + "</owner>" + "<name>" + NomeBlueprint + "</name>";
			if(!SharedWithMeBlueprints.contains(dato)) {
				SharedWithMeBlueprints.add(dato);
			}
		}
		
		public void removeSharedWithMeBlueprint(UUID PlayerCheCondivideIlSuoBlueprint, String NomeBlueprint) {
			String dato = "<owner>" + PlayerCheCondivideIlSuoBlueprint.toString() + "</owner>" + "<name>" + NomeBlueprint + "</name>";
			if(SharedWithMeBlueprints.contains(dato)) {
				SharedWithMeBlueprints.remove(dato);
			}
		}
		
		/**
		 * Same de-duplication for the owner's list of recipients.
		 */
		public void addSharedWithOthersBlueprint(UUID PlayerAQuiVaIlBlueprint, String NomeBlueprint) {
			String dato = "<shared_with>" + PlayerAQuiVaIlBlueprint.toString() + "</shared_with>" + "<name>" + NomeBlueprint + "</name>";
			if(!SharedWithOthersBlueprints.contains(dato)) {
				SharedWithOthersBlueprints.add(dato);
			}
		}
		
		public void removeSharedWithOthersBlueprint(UUID PlayerAQuiVaIlBlueprint, String NomeBlueprint) {
			String dato = "<shared_with>" + PlayerAQuiVaIlBlueprint.toString() + "</shared_with>" + "<name>" + NomeBlueprint + "</name>";
			if(SharedWithOthersBlueprints.contains(dato)) {
				SharedWithOthersBlueprints.remove(dato);
			}
		}
		
		public boolean ContieneSWMBlueprint(UUID PlayerCheCondivideIlSuoBlueprint, String NomeBlueprint) {
			return SharedWithMeBlueprints.contains("<owner>" + PlayerCheCondivideIlSuoBlueprint.toString() + "</owner>" + "<name>" + NomeBlueprint + "</name>");
		}
		
		public boolean ContieneSWOBlueprint(UUID PlayerConQuiCondivideBlueprint, String NomeBlueprint) {
			return SharedWithOthersBlueprints.contains("<shared_with>" + PlayerConQuiCondivideBlueprint.toString() + "</shared_with>" + "<name>" + NomeBlueprint + "</name>");
		}
		
		/**
		 * Collects every recipient of one blueprint by reading the tags back; an entry whose UUID
		 * text is malformed makes UUID.fromString throw.
		 */
		public List<UUID> getAllSpecificSWOBPlayersUUID(String nome_blueprint) {
			List<UUID> trovati = new ArrayList<UUID>();
			for(String v : SharedWithOthersBlueprints) {
				if(Operazioni.getValueInsideTag(v, "name").equals(nome_blueprint)) {
					trovati.add(UUID.fromString(Operazioni.getValueInsideTag(v, "shared_with")));
				}
			}
			return trovati;
		}
	}

	/**
	 * Holds the server blueprint settings: a free flag per name, and per-player tagged entries
	 * that grant or deny one blueprint.
	 */
	public static class BlueprintPermission {
		public Map<String, Boolean> BlueprintsPermissionSetup = new HashMap<String, Boolean>();
		public Map<UUID, List<String>> PlayerPermission = new HashMap<UUID, List<String>>();
		
		/*
		 * BlueprintsPermissionSetup = nome bp - isFree
		 * 
		 * PlayerPermission = UUID - nomeBP - allowed
		 */
		
		public void addServerBlueprintPermission(String nome, boolean isFree) {
			// Registering an existing name again only overwrites its free flag; player entries
			// stay.
			BlueprintsPermissionSetup.put(nome, isFree);
		}
		
		/**
		 * Removes the name from the settings and, for every player, each entry whose text contains
		 * that name tag.
		 */
		public void removeServerBlueprintPermission(String nome) {
			BlueprintsPermissionSetup.remove(nome);
			for(UUID uuid : PlayerPermission.keySet()) {
				List<String> remValues = new ArrayList<String>();
				for(String permission : PlayerPermission.get(uuid)) {
					if(permission.contains("<name>"+nome+"</name>")) {
						remValues.add(permission);
					}
				}
				
				for(String remove : remValues) {
					PlayerPermission.get(uuid).remove(remove);
				}
			}
		}
		
		
		public void setPermissionForPlayer(ServerPlayer player, String nome, boolean hasPermission) {
			//Ignora i blueprint non registrati
			if(!BlueprintsPermissionSetup.containsKey(nome)) return;
			
			// A player gets an empty list on first use, so the lookups below always find one.
			if(!PlayerPermission.containsKey(player.m_20148_())) {
				PlayerPermission.put(player.m_20148_(), new ArrayList<String>());
			}
			
			
			if(PlayerPermission.get(player.m_20148_()).contains("<name>"+nome+"</name>" + "<permission>" + "false" + "</permission>")) {
				//Se effettivamente esiste la selezione per il nome del blueprint ed ha permission checked a false rimuovilo
				PlayerPermission.get(player.m_20148_()).remove("<name>"+nome+"</name>" + "<permission>" + "false" + "</permission>");
			} 
			
			if(PlayerPermission.get(player.m_20148_()).contains("<name>"+nome+"</name>" + "<permission>" + "true" + "</permission>")) {
				//Se effettivamente esiste la selezione per il nome del blueprint ed ha permission checked a true rimuovilo
				PlayerPermission.get(player.m_20148_()).remove("<name>"+nome+"</name>" + "<permission>" + "true" + "</permission>");
			}
			
			// Both old entries were removed above, so each player keeps at most one entry per
			// blueprint and the latest call wins.
			PlayerPermission.get(player.m_20148_()).add("<name>"+nome+"</name>" + "<permission>" + hasPermission + "</permission>");
			
		}
		
		//Ritorna i blueprint liberi o consentiti al player
		public List<String> getPlayerAllAllowedBlueprints(UUID player) {
			List<String> bps = new ArrayList<String>();
			for(String nome : this.BlueprintsPermissionSetup.keySet()) {
				// A blueprint is listed if it is free, or if the player has a true entry for it; a
				// false entry only matters for blueprints that are not free.
				if(this.BlueprintsPermissionSetup.get(nome) || (PlayerPermission.containsKey(player) && (PlayerPermission.get(player).contains("<name>"+nome+"</name>" + "<permission>" + "true" + "</permission>")))) {
					bps.add(nome);
				}
			}
			return bps;
			
		}
	}
}
