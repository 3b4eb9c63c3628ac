package com.solrefen.c.predict;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.DefaultLogger;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction.ScoredPrediction;
import com.solrefen.api.prediction.Word;
import com.solrefen.engine.autotext.AutotextStore;
import com.solrefen.engine.autotext.MapListener;
import com.solrefen.engine.model.PredictorSource;
import com.solrefen.engine.model.PsychicSuggestion;
import com.solrefen.engine.model.WordEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Algorithm that computes predictions from the [Target -> Replacement]
 * map that the user has created. For example, if the user has created
 * "yw -> You white", then if they enter "yw", this algorithm will offer "You
 * white".
 * 
 */
public final class AutotextPredictor extends LocalPredictor implements
		MapListener {

	
	/**
	 * Expands a user-defined shortcut into its replacement text.
	 */
	private static PredictorSource defaultType = PredictorSource.PREDICTOR_AUTOTEXT;
	private HashMap autotextMap;

	/**
	 * Instantiates a new autotext predictor.
	 */
	public AutotextPredictor(ClientLogger logger, ExecutorService executor) {
		super(logger, executor);
		if(logger == null) {
			this.logger = new DefaultLogger();
		}
	}

	/**
	 * @see MapListener#onSave(HashMap)
	 */
	@Override
	public final void onSave(HashMap map) {
		// Replaces the whole map reference; later lookups see only the saved map.
		autotextMap = map;
	}

	/**
	 * @throws IllegalArgumentException
	 *             if the passage is <code>null</code>.
	 */
	@Override
	protected final Prediction doPredict(
			final WordEntry request,
			long transactionId) {

		List<PsychicSuggestion> sugs = new ArrayList<PsychicSuggestion>(0);


		// checking parameters
		if (request == null) {
			throw new IllegalArgumentException(
					"passage cannot be null");
		}

		// Loaded lazily from the store on the first prediction, unless onSave has already supplied
		// a map.
		if (autotextMap == null) {
			autotextMap = AutotextStore.load();
		}

		// check that we have a value
		Word hint = request.getChronicle().getHint();
		// A missing or empty hint yields an empty prediction with fitness 0 and empty hint start
		// and end.
		if (hint == null || hint.getImage().length() == 0) {
		return	new ScoredPrediction(0, "",
					"", sugs, 0L);
		}

		// get the predictions from the hashmap
		String autotext = (String) autotextMap.get(hint.getImage().toLowerCase());

		if (autotext == null) {
		return	new ScoredPrediction(0,  "",
					 "", sugs, 0L);
		}

		List<PsychicSuggestion> list = new ArrayList<PsychicSuggestion>(1);

		// At most one suggestion is produced, always with the fixed score 120.
		list.add(new PsychicSuggestion(autotext, 120, defaultType));

		if (logger.isDebugEnabled()) {
			logger.debug("AUTOTEXT" + " SENDING: " + list);
		}

		// build scored prediction
		return	new ScoredPrediction(0, request.getChronicle()
				.getHintStart(), request.getChronicle().getHintEnd(), list,
				0L);

	}

}
