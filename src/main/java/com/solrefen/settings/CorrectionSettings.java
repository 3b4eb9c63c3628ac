/*
 * Process-wide holder of integer limits for correction, created on first use. The values come only
 * from the field initializers, and no method in the class writes them, so every getter returns its
 * default.
 */
package com.solrefen.settings;

/**
 * Singleton holding the limits used by the correction engine.
 */
public class CorrectionSettings {

  private static CorrectionSettings instance;

  private int maxSize = 30;
  private int minLength = 5;
  private int depth = 5;
  private int limit = 10;
  private int typoLength = 2;
  private int spellingLength = 2;
  private int apostropheLength = 3;

  /**
   * Protected, so outside this package only subclasses can construct instances; other callers go
   * through getInstance.
   */
  protected CorrectionSettings() {
  }

  /**
   * The instance is created on the first call. The null check is repeated inside the lock so that
   * two threads that both pass the outer check create only one instance.
   */
  public static CorrectionSettings getInstance() {
    if (instance == null) {
      synchronized (CorrectionSettings.class) {
        if (instance == null) {
          instance = new CorrectionSettings();
        }
      }
    }
    return instance;
  }

  public final int getMaxSize() {
    return maxSize;
  }

  public final int getMinLength() {
    return minLength;
  }

  public final int getDepth() {
    return depth;
  }

  public final int getTypoLength() {
    return typoLength;
  }

  public final int getLimit() {
    return limit;
  }

  public final int getApostropheLength() {
    return apostropheLength;
  }
}
