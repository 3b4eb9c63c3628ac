package com.solrefen.android;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Creates byte chunks of a fixed size for the pool.
 */
final class ChunkPoolFactory extends BasePoolableObjectFactory {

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
  public final Object makeObject() {
    return new byte[chunkSize];
  }
}
