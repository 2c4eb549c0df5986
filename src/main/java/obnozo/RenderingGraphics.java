/*
 * Builds thick outline geometry and translucent textured faces for block-aligned cuboids and block
 * shapes in world space. addLineWidthToBufferBuilder is the core: it turns a start point, a length
 * and a Direction into a square-section bar of six quads, and DisegnaBox, renderBlockShape and
 * renderBorderBox assemble outlines from such bars. renderBorderBox owns a whole draw: it begins
 * the shared tesselator builder in quad mode, emits the twelve box edges, uploads them into a
 * fresh vertex buffer, draws it offset by the negated view position and closes it, then optionally
 * calls renderBorderTexturedFaces. That method submits six scrolling textured quads through the
 * client's buffer source under the TEXTURE_BORDER render type. DisegnaBox and the line helpers
 * only append vertices, so their callers must begin and finish the builder themselves.
 */
package obnozo;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Matrix4f;

/**
 * Only static members; the single field is a final render type, so calls keep no state of their
 * own, though renderBorderBox and renderBorderTexturedFaces work through the client's global
 * tesselator builder and buffer source.
 */
public class RenderingGraphics {

	/**
	 * Appends exactly two vertices, start then end, with the same colour and alpha, and the colour
	 * narrowed from double to float. It forms a segment only in a builder begun in a mode that
	 * pairs vertices into lines; in the quad mode used elsewhere here, two calls would make one
	 * quad.
	 */
	public static void addLineToBufferBuilder(BufferBuilder buffer, Vec3 start, Vec3 end, Vec3 color, float alpha) {
		buffer.m_5483_(start.f_82479_, start.f_82480_, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
		buffer.m_5483_(end.f_82479_, end.f_82480_, end.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
	}
	
	/**
	 * Appends 24 vertices, six faces of four, forming a box of square section size by size that
	 * runs lunghezza units from start along direction. Start sits at the centre of the near end
	 * face, so the bar extends meta = size/2 to each side of the line. With size 0.1 and lunghezza
	 * 3 going UP from (0,64,0), the box spans x and z from -0.05 to 0.05 and y from 64 to 67. No
	 * vertices are shared, so the builder must be in a four-vertices-per-quad mode.
	 */
	public static void addLineWidthToBufferBuilder(BufferBuilder buffer, Vec3 start, float lunghezza, float size, Direction direction, Vec3 color, float alpha) {
		float meta = size/2;
		// Vertical bar: y changes by yAdd, which is negative for DOWN so the bar hangs below
		// start, while x and z stay within plus or minus meta.
		if(direction.equals(Direction.UP) || direction.equals(Direction.DOWN)) {
			float yAdd = direction.equals(Direction.UP) ? lunghezza : -lunghezza;
			// First the two faces at x = start+meta and x = start-meta.
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_ + yAdd, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_ + yAdd, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_ + yAdd, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_ + yAdd, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			
			// The two faces at z = start+meta and z = start-meta.
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_ + yAdd, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_ + yAdd, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_ + yAdd, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_ + yAdd, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			
			// End caps: the square at start height, then the one at start height plus yAdd.
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_ + yAdd, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta, start.f_82480_ + yAdd, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_ + yAdd, start.f_82481_ + meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta, start.f_82480_ + yAdd, start.f_82481_ - meta).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			
		}else if(direction.equals(Direction.NORTH) || direction.equals(Direction.SOUTH)) {
			// For NORTH the bar runs toward -z (zAdd = -lunghezza) with xAdd = +meta; for SOUTH
			// both signs flip. Flipping x together with z is a half turn about the vertical axis,
			// so a SOUTH bar gets the NORTH bar's faces in the same vertex order rather than a
			// mirrored one.
			float xAdd = direction.equals(Direction.NORTH) ? meta : (direction.equals(Direction.SOUTH) ? -meta : 0);
			float zAdd = direction.equals(Direction.NORTH) ? -lunghezza : (direction.equals(Direction.SOUTH) ? lunghezza : 0);
			// molt carries the same sign as xAdd for the side faces below that use meta * molt.
			int molt = direction.equals(Direction.NORTH) ? 1 : -1;
			
			// Top face at y+meta, then bottom face at y-meta, each spanning x by plus or minus
			// meta and z from start to start+zAdd.
			buffer.m_5483_(start.f_82479_ - xAdd, start.f_82480_ + meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ + meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ + meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - xAdd, start.f_82480_ + meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ - meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - xAdd, start.f_82480_ - meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - xAdd, start.f_82480_ - meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ - meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();

			// Side face at x + meta*molt: the +x side for NORTH, the -x side for SOUTH.
			buffer.m_5483_(start.f_82479_ + meta * molt, start.f_82480_ + meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta * molt, start.f_82480_ - meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta * molt, start.f_82480_ - meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta * molt, start.f_82480_ + meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			
			// Opposite side face at x - meta*molt.
			buffer.m_5483_(start.f_82479_ - meta * molt, start.f_82480_ - meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta * molt, start.f_82480_ + meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta * molt, start.f_82480_ + meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta * molt, start.f_82480_ - meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			
			// End cap in the plane of the start z.
			buffer.m_5483_(start.f_82479_ - meta * molt, start.f_82480_ - meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta * molt, start.f_82480_ - meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta * molt, start.f_82480_ + meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta * molt, start.f_82480_ + meta, start.f_82481_).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			
			// End cap at the far end, z + zAdd.
			buffer.m_5483_(start.f_82479_ + meta * molt, start.f_82480_ - meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta * molt, start.f_82480_ - meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ - meta * molt, start.f_82480_ + meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + meta * molt, start.f_82480_ + meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			
		}else if(direction.equals(Direction.WEST) || direction.equals(Direction.EAST)) {
			// Same scheme as the NORTH/SOUTH branch with x and z swapped: EAST runs toward +x with
			// zAdd = +meta, WEST runs toward -x with both signs flipped, again a half turn about
			// the vertical axis.
			float zAdd = direction.equals(Direction.EAST) ? meta : (direction.equals(Direction.WEST) ? -meta : 0);
			float xAdd = direction.equals(Direction.EAST) ? lunghezza : (direction.equals(Direction.WEST) ? -lunghezza : 0);
			int molt = direction.equals(Direction.EAST) ? 1 : -1;
			
			// Top face at y+meta, then bottom face at y-meta, spanning z by plus or minus meta
			// along x from start to start+xAdd.
			buffer.m_5483_(start.f_82479_, start.f_82480_ + meta, start.f_82481_ - zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_, start.f_82480_ + meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ + meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ + meta, start.f_82481_ - zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_, start.f_82480_ - meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_, start.f_82480_ - meta, start.f_82481_ - zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ - meta, start.f_82481_ - zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ - meta, start.f_82481_ + zAdd).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();

			// Side faces at z + meta*molt and then z - meta*molt.
			buffer.m_5483_(start.f_82479_, start.f_82480_ + meta, start.f_82481_ + meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_, start.f_82480_ - meta, start.f_82481_ + meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ - meta, start.f_82481_ + meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ + meta, start.f_82481_ + meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			
			buffer.m_5483_(start.f_82479_, start.f_82480_ - meta, start.f_82481_ - meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_, start.f_82480_ + meta, start.f_82481_ - meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ + meta, start.f_82481_ - meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ - meta, start.f_82481_ - meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			
			// End cap in the plane x = start.
			buffer.m_5483_(start.f_82479_, start.f_82480_ - meta, start.f_82481_ - meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_, start.f_82480_ - meta, start.f_82481_ + meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_, start.f_82480_ + meta, start.f_82481_ + meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_, start.f_82480_ + meta, start.f_82481_ - meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();

			// End cap in the plane x = start + xAdd.
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ - meta, start.f_82481_ + meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ - meta, start.f_82481_ - meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ + meta, start.f_82481_ - meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			buffer.m_5483_(start.f_82479_ + xAdd, start.f_82480_ + meta, start.f_82481_ + meta * molt).m_85950_((float)color.f_82479_, (float)color.f_82480_, (float)color.f_82481_, alpha).m_5752_();
			
		}
	}
	
	/**
	 * Appends the twelve edges of the block region spanned by two corner block positions as bars
	 * 0.1 thick: 8 horizontal and 4 vertical calls, 288 vertices in all. Corners may come in any
	 * order because each axis is sorted first, and the region includes both corner blocks, so its
	 * far faces sit at max+1. With corners (2,65,3) and (0,64,0) the outline covers x 0..3, y
	 * 64..66 and z 0..4.
	 */
	public static void DisegnaBox(BufferBuilder buffer, Vec3 angolo1, Vec3 angolo2, Vec3 colore, float alpha) {
		float size = 0.1f;
		
		// Per-axis minimum and maximum; equal values give a region one block thick on that axis,
		// never an empty one.
		double y_minore = angolo1.f_82480_ > angolo2.f_82480_ ? angolo2.f_82480_ : angolo1.f_82480_;
		double y_maggiore = angolo1.f_82480_ < angolo2.f_82480_ ? angolo2.f_82480_ : angolo1.f_82480_;
		
		double x_minore = angolo1.f_82479_ > angolo2.f_82479_ ? angolo2.f_82479_ : angolo1.f_82479_;
		double x_maggiore = angolo1.f_82479_ < angolo2.f_82479_ ? angolo2.f_82479_ : angolo1.f_82479_;
		
		double z_minore = angolo1.f_82481_ > angolo2.f_82481_ ? angolo2.f_82481_ : angolo1.f_82481_;
		double z_maggiore = angolo1.f_82481_ < angolo2.f_82481_ ? angolo2.f_82481_ : angolo1.f_82481_;
		
		Vec3 vMinore = new Vec3(x_minore, y_minore, z_minore);
		Vec3 vMaggiore = new Vec3(x_maggiore, y_maggiore, z_maggiore);
		
		// Pass 0 draws the bottom rectangle at the lower y, pass 1 the top rectangle at max y + 1.
		for(int x = 0; x < 2; x++) {
			float y = (float) (x == 0 ? vMinore.f_82480_ : vMaggiore.f_82480_ + 1);
			
			// The four bars walk the rectangle's perimeter: from (xMax+1, zMin) west to xMin, from
			// (xMin, zMin) south to zMax+1, from (xMin, zMax+1) east to xMax+1, and from (xMax+1,
			// zMax+1) north back to zMin; each length is the span plus one block.
			addLineWidthToBufferBuilder(buffer, new Vec3(vMaggiore.f_82479_+1, y, vMinore.f_82481_), (float) (vMaggiore.f_82479_ - vMinore.f_82479_ + 1), size, Direction.WEST, colore, alpha);
			addLineWidthToBufferBuilder(buffer, new Vec3(vMinore.f_82479_, y, vMinore.f_82481_), (float) (Math.abs(vMaggiore.f_82481_ - vMinore.f_82481_) + 1), size, Direction.SOUTH, colore, alpha);
			
			addLineWidthToBufferBuilder(buffer, new Vec3(vMinore.f_82479_, y, vMaggiore.f_82481_+1), (float) (Math.abs(vMaggiore.f_82479_ - vMinore.f_82479_)+1), size, Direction.EAST, colore, alpha);
			addLineWidthToBufferBuilder(buffer, new Vec3(vMaggiore.f_82479_+1, y, vMaggiore.f_82481_+1), (float) (Math.abs(vMaggiore.f_82481_ - vMinore.f_82481_)+1), size, Direction.NORTH, colore, alpha);						
		}
		
		// Corner posts start 0.05 below the bottom and are 0.1 longer than the height, so they
		// stick out by half the bar size at both ends and fill the corner cubes that the
		// horizontal bars, which stop exactly at the corner lines, leave open. For y 64..65 they
		// run from 63.95 to 66.05.
		addLineWidthToBufferBuilder(buffer, new Vec3(vMaggiore.f_82479_+1, vMinore.f_82480_ - 0.05f, vMinore.f_82481_), (float) ((vMaggiore.f_82480_ - vMinore.f_82480_) + 1.1f), size, Direction.UP, colore, alpha);
		addLineWidthToBufferBuilder(buffer, new Vec3(vMinore.f_82479_, vMinore.f_82480_ - 0.05f, vMinore.f_82481_), (float) ((vMaggiore.f_82480_ - vMinore.f_82480_) + 1.1f), size, Direction.UP, colore, alpha);
		addLineWidthToBufferBuilder(buffer, new Vec3(vMinore.f_82479_, vMinore.f_82480_ - 0.05f, vMaggiore.f_82481_+1), (float) ((vMaggiore.f_82480_ - vMinore.f_82480_) + 1.1f), size, Direction.UP, colore, alpha);
		addLineWidthToBufferBuilder(buffer, new Vec3(vMaggiore.f_82479_+1, vMinore.f_82480_ - 0.05f, vMaggiore.f_82481_+1), (float) ((vMaggiore.f_82480_ - vMinore.f_82480_) + 1.1f), size, Direction.UP, colore, alpha);
	}
	
	/**
	 * Appends one bar of thickness LineSize for each edge the state's shape reports, placed at pos
	 * plus the edge's block-local coordinates. The shape is requested with null for both
	 * arguments, so only the state decides it. Any exception while getting the shape, classifying
	 * an edge or emitting vertices is swallowed; edges already appended stay in the buffer and the
	 * remaining ones are skipped.
	 */
	public static void renderBlockShape(BufferBuilder buffer, BlockState state, Vec3 pos, float LineSize, Vec3 color, float aplha) {
		try {
			VoxelShape shape = state.m_60808_(null, null);
			float meta = LineSize/2;
			
			
			// Called once per edge with its two endpoints; Operazioni.getDirectionBetween picks
			// the Direction, and the first endpoint is always the start. The start is nudged by
			// half the line size: back along x for EAST, forward for WEST, up for UP, back along z
			// for SOUTH and forward for NORTH, not at all for DOWN. An EAST bar is also lengthened
			// by LineSize, so an EAST edge from x 0 to 1 with LineSize 0.1 spans x -0.05 to 1.05.
			shape.m_83224_((x1, y1, z1, x2, y2, z2) -> {
				Direction direzione = Operazioni.getDirectionBetween(new Vec3(x1, y1, z1), new Vec3(x2, y2, z2));
				
				addLineWidthToBufferBuilder(buffer, 
						new Vec3(
								x1 + pos.f_82479_ + (direzione.equals(Direction.EAST) ? -(meta) : (direzione.equals(Direction.WEST) ? (meta) : 0)), 
								y1 + pos.f_82480_ + (direzione.equals(Direction.DOWN) ? 0 : (direzione.equals(Direction.UP) ? meta : 0)), 
								z1 + pos.f_82481_ + (direzione.equals(Direction.SOUTH) ? -(meta) : (direzione.equals(Direction.NORTH) ? (meta) : 0))
								),
						(float) new Vec3(x1, y1, z1).m_82554_(new Vec3(x2, y2, z2)) + (direzione.equals(Direction.EAST) ? LineSize : 0),
						LineSize,
						direzione,
						color,
						aplha);
				
			});
		}catch(Exception e) {}
	}
	
	/**
	 * Draws the same twelve-edge outline as DisegnaBox as one finished draw, then optionally the
	 * textured faces. matrix4f goes straight to the draw as its second matrix, after the pose
	 * matrix taken from poseStack once translated by the negated view position, so corners are
	 * given in world block coordinates. poseStack is pushed and popped around each use and ends as
	 * given. Depth testing is switched on at entry and off before the faces, whatever it was
	 * before.
	 */
	public static void renderBorderBox(PoseStack poseStack, Matrix4f matrix4f, Vec3 angolo1, Vec3 angolo2, Vec3 colore, float alpha, boolean hasTexture) {
		RenderSystem.enableDepthTest();
		// Read once and used for both translations, so outline and faces get the same offset.
		Vec3 view = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
		
		Tesselator tesselator = Tesselator.m_85913_();
		BufferBuilder buffer = tesselator.m_85915_();
		VertexBuffer vertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
		// Begins the shared tesselator builder in quad mode, which the 24-vertex bars need; it
		// stays open until its contents are handed to the upload.
		buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
		float size = 0.1f;
		
		
		// The geometry from here to the upload repeats DisegnaBox step for step, so the two
		// outlines match only while both copies are kept the same.
		double y_minore = angolo1.f_82480_ > angolo2.f_82480_ ? angolo2.f_82480_ : angolo1.f_82480_;
		double y_maggiore = angolo1.f_82480_ < angolo2.f_82480_ ? angolo2.f_82480_ : angolo1.f_82480_;
		
		double x_minore = angolo1.f_82479_ > angolo2.f_82479_ ? angolo2.f_82479_ : angolo1.f_82479_;
		double x_maggiore = angolo1.f_82479_ < angolo2.f_82479_ ? angolo2.f_82479_ : angolo1.f_82479_;
		
		double z_minore = angolo1.f_82481_ > angolo2.f_82481_ ? angolo2.f_82481_ : angolo1.f_82481_;
		double z_maggiore = angolo1.f_82481_ < angolo2.f_82481_ ? angolo2.f_82481_ : angolo1.f_82481_;
		
		Vec3 vMinore = new Vec3(x_minore, y_minore, z_minore);
		Vec3 vMaggiore = new Vec3(x_maggiore, y_maggiore, z_maggiore);
		
		for(int x = 0; x < 2; x++) {
			float y = (float) (x == 0 ? vMinore.f_82480_ : vMaggiore.f_82480_ + 1);
			
			addLineWidthToBufferBuilder(buffer, new Vec3(vMaggiore.f_82479_+1, y, vMinore.f_82481_), (float) (vMaggiore.f_82479_ - vMinore.f_82479_ + 1), size, Direction.WEST, colore, alpha);
			addLineWidthToBufferBuilder(buffer, new Vec3(vMinore.f_82479_, y, vMinore.f_82481_), (float) (Math.abs(vMaggiore.f_82481_ - vMinore.f_82481_) + 1), size, Direction.SOUTH, colore, alpha);
			
			addLineWidthToBufferBuilder(buffer, new Vec3(vMinore.f_82479_, y, vMaggiore.f_82481_+1), (float) (Math.abs(vMaggiore.f_82479_ - vMinore.f_82479_)+1), size, Direction.EAST, colore, alpha);
			addLineWidthToBufferBuilder(buffer, new Vec3(vMaggiore.f_82479_+1, y, vMaggiore.f_82481_+1), (float) (Math.abs(vMaggiore.f_82481_ - vMinore.f_82481_)+1), size, Direction.NORTH, colore, alpha);						
		}
		
		addLineWidthToBufferBuilder(buffer, new Vec3(vMaggiore.f_82479_+1, vMinore.f_82480_ - 0.05f, vMinore.f_82481_), (float) ((vMaggiore.f_82480_ - vMinore.f_82480_) + 1.1f), size, Direction.UP, colore, alpha);
		addLineWidthToBufferBuilder(buffer, new Vec3(vMinore.f_82479_, vMinore.f_82480_ - 0.05f, vMinore.f_82481_), (float) ((vMaggiore.f_82480_ - vMinore.f_82480_) + 1.1f), size, Direction.UP, colore, alpha);
		addLineWidthToBufferBuilder(buffer, new Vec3(vMinore.f_82479_, vMinore.f_82480_ - 0.05f, vMaggiore.f_82481_+1), (float) ((vMaggiore.f_82480_ - vMinore.f_82480_) + 1.1f), size, Direction.UP, colore, alpha);
		addLineWidthToBufferBuilder(buffer, new Vec3(vMaggiore.f_82479_+1, vMinore.f_82480_ - 0.05f, vMaggiore.f_82481_+1), (float) ((vMaggiore.f_82480_ - vMinore.f_82480_) + 1.1f), size, Direction.UP, colore, alpha);
				
		// The buffer is bound before the upload, and the upload takes the builder's finished
		// contents, so the builder has to be begun again before any reuse.
		vertexBuffer.m_85921_();
		vertexBuffer.m_231221_(buffer.m_231175_());

		// The translation lives only inside this push/pop pair, leaving the caller's stack
		// unchanged after the draw.
		poseStack.m_85836_();
		poseStack.m_85837_(-view.f_82479_, -view.f_82480_, -view.f_82481_);
		// Shader from GameRenderer for the draw; it has to match the vertex format the builder was
		// begun with.
		ShaderInstance shader = GameRenderer.m_172811_();
		vertexBuffer.m_253207_(poseStack.m_85850_().m_252922_(), matrix4f, shader);
		poseStack.m_85849_();

		// Clears the current vertex buffer binding after the draw and before close.
		VertexBuffer.m_85931_();
		// il buffer viene ricreato a ogni chiamata, va liberato dopo il disegno
		vertexBuffer.close();
		// Switched off before the textured faces; those set their own depth state through
		// TEXTURE_BORDER when their batch is drawn.
		RenderSystem.disableDepthTest();

		// A fresh push and the same view translation, because the earlier pair was already popped.
		if (hasTexture) {
			poseStack.m_85836_();
			poseStack.m_85837_(-view.f_82479_, -view.f_82480_, -view.f_82481_);
			renderBorderTexturedFaces(poseStack, angolo1, angolo2, colore, alpha);
			poseStack.m_85849_();
		}
	}
	
	// === RenderType per il border esterno: QUADS traslucidi con texture, senza luce ===
	private static final RenderType TEXTURE_BORDER = RenderType.m_173215_(
			"texture_border_no_light",
			DefaultVertexFormat.f_85818_,
			VertexFormat.Mode.QUADS,
			256,
			false,
			true,
			RenderType.CompositeState.m_110628_()
					.m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172814_))
					.m_173290_(new RenderStateShard.TextureStateShard(new ResourceLocation("portable_blueprints", "textures/others/border.png"), false, false))
					.m_110685_(new RenderStateShard.TransparencyStateShard("translucent_transparency", () -> {
						// Setup half of the transparency shard: blending with the default function
						// is on only while TEXTURE_BORDER is active, and the clear lambda that
						// follows turns it off again.
						RenderSystem.enableBlend();
						RenderSystem.defaultBlendFunc();
					}, () -> RenderSystem.disableBlend()))
					.m_110663_(new RenderStateShard.DepthTestStateShard("lequal", 515))
					.m_110661_(new RenderStateShard.CullStateShard(false)) // visibile da dentro
					.m_110687_(new RenderStateShard.WriteMaskStateShard(true, true))
					.m_110671_(new RenderStateShard.LightmapStateShard(false)) // nessuna luce
					.m_110691_(false) // senza outline
	);
	
	/**
	 * Submits the six faces of the region's bounding box as 24 tinted, textured vertices to the
	 * client's shared buffer source under TEXTURE_BORDER and flushes that render type at once.
	 * poseStack must already be translated into the frame the box coordinates belong to. Corners
	 * follow the outline's block rule: the region spans from min to max+1 on each axis.
	 */
	public static void renderBorderTexturedFaces(PoseStack poseStack, Vec3 angolo1, Vec3 angolo2, Vec3 colore, float alpha){
		// Wall-clock time, so the scroll speed does not depend on frame rate.
		long time = System.currentTimeMillis();
		float period = 5000F;
		// Fraction of the current 5000 ms cycle, in [0,1): when time mod 5000 is 2500 it is 0.5,
		// and it drops back to 0 as the cycle wraps, so the offset repeats every five seconds.
		float scroll = (time % (long)period) / period;

		// Each bound is pushed 0.001 outward, so the faces lie just outside the region's blocks;
		// for x corners 0 and 2 the faces sit at -0.001 and 3.001.
		double xMin = Math.min(angolo1.f_82479_, angolo2.f_82479_) - 0.001f;
		double xMax = Math.max(angolo1.f_82479_, angolo2.f_82479_) + 1 + 0.001f;
		double yMin = Math.min(angolo1.f_82480_, angolo2.f_82480_) - 0.001f;
		double yMax = Math.max(angolo1.f_82480_, angolo2.f_82480_) + 1 + 0.001f;
		double zMin = Math.min(angolo1.f_82481_, angolo2.f_82481_) - 0.001f;
		double zMax = Math.max(angolo1.f_82481_, angolo2.f_82481_) + 1 + 0.001f;

		// Face sizes in blocks, used directly as UV extents so one texture unit spans about one
		// block; 3.002 for the x example above.
		float width = (float)(xMax - xMin);
		float height = (float)(yMax - yMin);
		float depth = (float)(zMax - zMin);

		// Colour from 0..1 to 0..255 by truncation, so 0.5 gives 127; alpha is scaled by 200
		// instead of 255, so alpha 1.0 becomes 200.
		int r = (int)(colore.f_82479_ * 255);
		int g = (int)(colore.f_82480_ * 255);
		int b = (int)(colore.f_82481_ * 255);
		int a = (int)(alpha * 200);

		// The shared buffer source batches by render type; asking for TEXTURE_BORDER yields the
		// consumer this method fills and then flushes.
		MultiBufferSource.BufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
		VertexConsumer vertexConsumer = bufferSource.m_6299_(TEXTURE_BORDER);

		// Current pose matrix, applied to every vertex position, which is why the caller's
		// translation decides where the faces appear.
		Matrix4f matrix4f = poseStack.m_85850_().m_252922_();

		// --- Faccia Nord ---
		float uMaxN = width;
		// North face in the plane z = zMin: u follows x over width and v follows y over height,
		// shifted by +scroll on u and -scroll on v.
		float vMaxN = height;
		// Each vertex carries position through the pose matrix, integer colour, UV, the no-overlay
		// value, a fixed light value and a zero normal, in the order the consumer's format
		// expects, then is closed.
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMin, (float)zMin).m_6122_(r, g, b, a).m_7421_(0 + scroll, 0 - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMin, (float)zMin).m_6122_(r, g, b, a).m_7421_(uMaxN + scroll, 0 - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMax, (float)zMin).m_6122_(r, g, b, a).m_7421_(uMaxN + scroll, vMaxN - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMax, (float)zMin).m_6122_(r, g, b, a).m_7421_(0 + scroll, vMaxN - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();

		// --- Faccia Sud ---
		float uMaxS = width;
		// South face at z = zMax, listed from xMax to xMin, with the scroll signs reversed from
		// the north face and v running from vMax at the bottom to 0 at the top.
		float vMaxS = height;
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMin, (float)zMax).m_6122_(r, g, b, a).m_7421_(0 - scroll, vMaxS + scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMin, (float)zMax).m_6122_(r, g, b, a).m_7421_(uMaxS - scroll, vMaxS + scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMax, (float)zMax).m_6122_(r, g, b, a).m_7421_(uMaxS - scroll, 0 + scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMax, (float)zMax).m_6122_(r, g, b, a).m_7421_(0 - scroll, 0 + scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();

		// --- Faccia Ovest ---
		float uMaxW = depth;
		// West face at x = xMin; u spans depth along z from zMax to zMin.
		float vMaxW = height;
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMin, (float)zMax).m_6122_(r, g, b, a).m_7421_(0 + scroll, 0 - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMin, (float)zMin).m_6122_(r, g, b, a).m_7421_(uMaxW + scroll, 0 - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMax, (float)zMin).m_6122_(r, g, b, a).m_7421_(uMaxW + scroll, vMaxW - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMax, (float)zMax).m_6122_(r, g, b, a).m_7421_(0 + scroll, vMaxW - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();

		// --- Faccia Est ---
		float uMaxE = depth;
		// East face at x = xMax; u is depth at zMin and 0 at zMax.
		float vMaxE = height;
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMin, (float)zMin).m_6122_(r, g, b, a).m_7421_(uMaxE + scroll, 0 - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMin, (float)zMax).m_6122_(r, g, b, a).m_7421_(0 + scroll, 0 - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMax, (float)zMax).m_6122_(r, g, b, a).m_7421_(0 + scroll, vMaxE - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMax, (float)zMin).m_6122_(r, g, b, a).m_7421_(uMaxE + scroll, vMaxE - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();

		// --- Faccia Alto ---
		float uMaxU = width;
		// Top face at y = yMax: u follows x over width, v follows z over depth.
		float vMaxU = depth;
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMax, (float)zMin).m_6122_(r, g, b, a).m_7421_(0 + scroll, 0 - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMax, (float)zMin).m_6122_(r, g, b, a).m_7421_(uMaxU + scroll, 0 - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMax, (float)zMax).m_6122_(r, g, b, a).m_7421_(uMaxU + scroll, vMaxU - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMax, (float)zMax).m_6122_(r, g, b, a).m_7421_(0 + scroll, vMaxU - scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();

		// --- Faccia Basso ---
		float uMaxD = width;
		// Bottom face at y = yMin, with scroll signs reversed like the south face and u running
		// from width at xMin to 0 at xMax.
		float vMaxD = depth;
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMin, (float)zMax).m_6122_(r, g, b, a).m_7421_(uMaxD - scroll, 0 + scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMin, (float)zMax).m_6122_(r, g, b, a).m_7421_(0 - scroll, 0 + scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMax, (float)yMin, (float)zMin).m_6122_(r, g, b, a).m_7421_(0 - scroll, vMaxD + scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		vertexConsumer.m_252986_(matrix4f, (float)xMin, (float)yMin, (float)zMin).m_6122_(r, g, b, a).m_7421_(uMaxD - scroll, vMaxD + scroll).m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0).m_5601_(0F, 0F, 0F).m_5752_();
		
		// Flushes only this render type, drawing the 24 vertices now; TEXTURE_BORDER's setup,
		// including blending and its depth test, applies during this draw.
		bufferSource.m_109912_(TEXTURE_BORDER);
	}
}
