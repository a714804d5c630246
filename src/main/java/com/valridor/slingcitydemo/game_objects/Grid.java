/*
 * Builds a fixed triangle mesh over a grid of vertices. The constructor fills the index list once.
 * set writes one vertex's position and texture coordinate into direct native-order buffers. draw
 * hands those buffers to GL either as client arrays or, after generateHardwareBuffers, from GL11
 * buffer objects. Callers wrap draws in beginDrawing and endDrawing, which set the client states
 * that draw relies on. Buffers are freed with freeHardwareBuffers while the context lives, or
 * dropped with forgetHardwareBuffers once it is lost.
 */
package com.valridor.slingcitydemo.game_objects;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A grid of vertices, each with a position and a texture coordinate, drawn as two triangles per
 * cell, from client arrays or from GL11 vertex buffers.
 */
public class Grid {
	/**
	 * Three floats (x, y, z) per vertex, so vertex n starts at float 3n.
	 */
	private final FloatBuffer mVertexBuffer;
	private final FloatBuffer mTexCoordBuffer;
	/**
	 * Indices are 16-bit chars drawn as GL_UNSIGNED_SHORT, so one grid can address at most 65536
	 * vertices.
	 */
	private final CharBuffer mIndexBuffer;
	private final int mW;
	private final int mIndexCount;
	/**
	 * True only between generateHardwareBuffers and freeHardwareBuffers or forgetHardwareBuffers;
	 * it chooses which path draw takes.
	 */
	private boolean mUseHardwareBuffers = false;
	private int mVertBufferIndex;
	private int mTextureCoordBufferIndex;
	private int mIndexBufferIndex;

	public Grid(int vertsAcross, int vertsDown) {
		mW = vertsAcross;
		int size = mW * vertsDown;
		mVertexBuffer = ByteBuffer.allocateDirect(size * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mTexCoordBuffer = ByteBuffer.allocateDirect(size * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Six indices per cell: a 3 by 2 grid has 2 by 1 cells, so 12 indices.
		mIndexCount = (mW - 1) * (vertsDown - 1) * 6;
		mIndexBuffer = ByteBuffer.allocateDirect(mIndexCount * 2).order(ByteOrder.nativeOrder()).asCharBuffer();
		int i = 0;
		for (int y = 0; y < vertsDown - 1; y++) {
			for (int x = 0; x < mW - 1; x++) {
				// a is vertex (x, y), b is (x+1, y), c is (x, y+1) and d is (x+1, y+1). In a
				// 3-wide grid, cell (0, 0) gives a=0, b=1, c=3, d=4, which makes triangles 0-1-3
				// and 1-3-4.
				char a = (char) (y * mW + x);
				char b = (char) (a + 1);
				char c = (char) (a + mW);
				char d = (char) (c + 1);
				mIndexBuffer.put(i++, a);
				mIndexBuffer.put(i++, b);
				mIndexBuffer.put(i++, c);
				mIndexBuffer.put(i++, b);
				mIndexBuffer.put(i++, c);
				mIndexBuffer.put(i++, d);
			}
		}
	}

	/**
	 * Vertex (i, j) is stored at index j * width + i, the layout the constructor's indices assume.
	 * Writes made after generateHardwareBuffers reach only the client arrays, not the copies
	 * already held in GL buffers.
	 */
	public void set(int i, int j, float x, float y, float z, float u, float v) {
		int index = j * mW + i;
		mVertexBuffer.put(index * 3, x);
		mVertexBuffer.put(index * 3 + 1, y);
		mVertexBuffer.put(index * 3 + 2, z);
		mTexCoordBuffer.put(index * 2, u);
		mTexCoordBuffer.put(index * 2 + 1, v);
	}

	/**
	 * Always enables the vertex array; texturing and its coordinate array are enabled only when
	 * useTexture is set, and draw's useTexture should match.
	 */
	public static void beginDrawing(GL10 gl, boolean useTexture) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		if (useTexture) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		} else {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
	}

	public void draw(GL10 gl, boolean useTexture) {
		if (!mUseHardwareBuffers) {
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
			if (useTexture) {
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoordBuffer);
			}
			gl.glDrawElements(GL10.GL_TRIANGLES, mIndexCount, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		} else {
			// generateHardwareBuffers sets the flag only for a GL11 context, so the cast matches
			// it.
			GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVertBufferIndex);
			gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
			if (useTexture) {
				gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mTextureCoordBufferIndex);
				gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
			}
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferIndex);
			gl11.glDrawElements(GL10.GL_TRIANGLES, mIndexCount, GL10.GL_UNSIGNED_SHORT, 0);
			// Unbound so later client-array draws read from memory again.
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}

	/**
	 * Turns off only the texture-coordinate array; the vertex array and GL_TEXTURE_2D stay as
	 * beginDrawing left them.
	 */
	public static void endDrawing(GL10 gl) {
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public boolean usingHardwareBuffers() {
		return mUseHardwareBuffers;
	}

	/** For a lost GL context: its buffer names are gone, so nothing is deleted. */
	public void forgetHardwareBuffers() {
		mUseHardwareBuffers = false;
	}

	/**
	 * Deletes the three buffer names and returns draw to client arrays; it does nothing when no
	 * buffers exist.
	 */
	public void freeHardwareBuffers(GL10 gl) {
		if (mUseHardwareBuffers) {
			int[] buffers = {mVertBufferIndex, mTextureCoordBufferIndex, mIndexBufferIndex};
			((GL11) gl).glDeleteBuffers(3, buffers, 0);
			forgetHardwareBuffers();
		}
	}

	/** Copies the vertices, texture coordinates and indices into GL11 buffers, where GL11 is served. */
	public void generateHardwareBuffers(GL10 gl) {
		// A second call while buffers exist, or a context without GL11, leaves the client arrays
		// in use.
		if (!mUseHardwareBuffers && gl instanceof GL11) {
			GL11 gl11 = (GL11) gl;
			int[] buffers = new int[3];
			gl11.glGenBuffers(3, buffers, 0);
			mVertBufferIndex = buffers[0];
			mTextureCoordBufferIndex = buffers[1];
			mIndexBufferIndex = buffers[2];
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mVertBufferIndex);
			// Sizes are in bytes: four per float, two per index.
			gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mVertexBuffer.capacity() * 4, mVertexBuffer, GL11.GL_STATIC_DRAW);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, mTextureCoordBufferIndex);
			gl11.glBufferData(GL11.GL_ARRAY_BUFFER, mTexCoordBuffer.capacity() * 4, mTexCoordBuffer, GL11.GL_STATIC_DRAW);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexBufferIndex);
			gl11.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, mIndexCount * 2, mIndexBuffer, GL11.GL_STATIC_DRAW);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
			mUseHardwareBuffers = true;
		}
	}
}
