/*
 * One resumable point of the typo search, whose equality lets the hash sets in TypoCorrector
 * discard repeated states.
 */
package com.solrefen.correction;

/*
 * Search state of the typo corrector: position in the key list, position among
 * that key's possible characters, and the reached trie node.
 */
public final class TypoState {
	/**
	 * Supplies the model for toString and takes part in equality and hashing.
	 */
	final TypoCorrector owner;
  public int listIndex;
  public int charIndex;
  public int nodeIndex;

  public TypoState(TypoCorrector owner, int listIndex, int charIndex, int nodeIndex) {
  	this.owner = owner;
    this.listIndex = listIndex;
    this.charIndex = charIndex;
    this.nodeIndex = nodeIndex;
  }

  @Override
  public final String toString() {
    return "[" + owner.getModel().getStringTrie().getPrefixString(nodeIndex) + "," +
        listIndex + "," + charIndex + "," + nodeIndex + "]";
  }

  @Override
  public final int hashCode() {
    final int r = 31;
    int result = 1;
    result = r * result + owner.hashCode();
    result = r * result + charIndex;
    result = r * result + listIndex;
    result = r * result + nodeIndex;
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Subclasses never compare equal, because the exact classes must match.
    if (getClass() != obj.getClass())
      return false;
    TypoState other = (TypoState) obj;
    if (!owner.equals(other.owner))
      return false;
    if (charIndex != other.charIndex)
      return false;
    if (listIndex != other.listIndex)
      return false;
    if (nodeIndex != other.nodeIndex)
      return false;
    return true;
  }
}
