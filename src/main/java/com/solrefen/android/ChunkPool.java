/*
 * Lends fixed-size byte arrays from a commons-pool GenericObjectPool and records each loan, so
 * returnChunks can hand all of them back at once.
 */
package com.solrefen.android;

import com.solrefen.api.ClientLogger;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * Poolable chunks
 */
public final class ChunkPool {

  /**
   * Length in bytes of every chunk the factory creates.
   */
  private static int chunkSize = 500000;
  private GenericObjectPool chunkPool;
  List borrowedChunks;
  private ClientLogger logger;

  public ChunkPool(ClientLogger clientLogger) {
    logger = clientLogger;
    chunkPool = new GenericObjectPool(new ChunkPoolFactory(this, chunkSize));
    borrowedChunks = new LinkedList();
  }

  /**
   * Pool failures are logged, then rethrown as an IOException that carries no cause.
   */
  public final byte[] borrowChunk() throws IOException {
    byte[] chunk;
    try {
      chunk = (byte[]) chunkPool.borrowObject();
      borrowedChunks.add(chunk);
    } catch (Exception e) {
      logger.error("CHUNK_POOL borrowObject failed", e);
      throw new IOException();
    }
    return chunk;
  }

  /**
   * If one return fails partway, the list is not cleared, so chunks already returned stay listed.
   */
  public final void returnChunks() throws IOException {
    try {
      for (Object chunk : borrowedChunks) {
        chunkPool.returnObject(chunk);
      }
      borrowedChunks.clear();
    } catch (Exception e) {
      logger.error("CHUNK_POOL returnObject failed", e);
      throw new IOException();
    }
  }


}
