package com.solrefen.android;

import a.a.a.a.c;

/**
 * Creates byte chunks of a fixed size for the pool.
 */
final class ChunkPoolFactory implements c {

  private int chunkSize;
  final ChunkPool owner;

  public ChunkPoolFactory(final ChunkPool chunkPool, int size) {
    owner = chunkPool;
    chunkSize = size;
  }

  /**
   * Each call allocates a new zero-filled array of the size given at construction.
   */
  @Override
  public final Object a() {
    return new byte[chunkSize];
  }
}
