/*
 * Orders ScoredWord objects through compareByScore; the stored blender is never used by compare,
 * and non-ScoredWord arguments throw ClassCastException.
 */
package com.solrefen.api.prediction2;

import com.solrefen.api.prediction.ScoredWord;

import java.util.Comparator;

final class BlenderComparator implements Comparator {

    final PredictionBlender blender;

    BlenderComparator(PredictionBlender predictionblender) {
	
	blender = predictionblender;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
	return ((ScoredWord) obj1).compareByScore((ScoredWord) obj2);
    }

}
