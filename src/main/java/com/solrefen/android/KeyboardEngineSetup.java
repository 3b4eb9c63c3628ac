package com.solrefen.android;

import android.content.Context;

import com.solrefen.api.ClientLogger;
import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.ClientServices;
import com.solrefen.api.feature.FeatureRegistry;
import com.solrefen.api.prediction2.Blacklist;
import com.solrefen.api.prediction2.PredictionBlender;
import com.solrefen.api.prediction2.PredictionMux;
import com.solrefen.api.prediction2.Scorer;
import com.solrefen.engine.autotext.AutotextStore;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.engine.model.language.LanguageCache;
import com.solrefen.engine.model.language.LanguageModelLoader;
import com.solrefen.c.d.language.LanguageModelStore;
import com.solrefen.c.d.language.UserLanguageManager;
import com.solrefen.c.predict.AutotextPredictor;
import com.solrefen.c.predict.CorrectorPredictor;
import com.solrefen.c.predict.LanguageModelPredictor;
import com.solrefen.c.predict.PredictionThreadPool;
import com.solrefen.c.predict.LanguageModelCorrector;
import com.solrefen.c.predict.UlmPredictor;

import java.util.LinkedList;

/**
 * Sets up the keyboard engine components and the prediction pipeline.
 */
public final class KeyboardEngineSetup {

	private static ClientLogger logger;

	private static Scorer predictionComponent;
	private static LinkedList pipeline;
	private static boolean predictionEnabled;

	/**
	 * Initializes the engine components and builds the prediction pipeline.
	 * 
	 * @param context
	 *            android context
	 * @param language
	 *            language code to load
	 * @param hardwareClient
	 *            device information
	 */
	public static void initialize(Context context, String language, ClientEnvironment config,
			ClientEnvironment hardwareClient, ClientLogger clientLogger) {
		// ClientServices.init has to run first, because every later step reads ClientServices.getConfig() or
		// ClientServices.getLogger().
		ClientServices.init(config, hardwareClient, clientLogger);

		logger = ClientServices.getLogger();

		// setup language config
		LanguageConfig.setup(language, new OfflineLanguageLoader(context, logger),
				ClientServices.getConfig(), logger);

		LanguageCache cache = new LanguageCache();
		// The loader is created before the manager exists. It gets the manager as its state
		// provider only after UserLanguageManager.init, and only then is the model reloaded.
		LanguageModelStore loader = new LanguageModelLoader(cache, ClientServices.getConfig(), logger);
		UserLanguageManager.init(language, loader,
				ClientServices.getConfig(), logger);
		loader.setStateProvider(UserLanguageManager.getInstance());
		UserLanguageManager.getInstance().reloadModel();
		Blacklist.initialize(ClientServices.getConfig(), logger);

		// All predictors share this one pool.
		PredictionThreadPool threadPool = new PredictionThreadPool(10, 20, logger);
		// Starting order: language model, LanguageModelCorrector with 1, 2 and 3, autotext, ULM,
		// corrector. setPredictionEnabled appends the scorer after these.
		pipeline = new LinkedList();
		// A new start has no scorer yet: setPredictionEnabled adds this start's.
		predictionComponent = null;
		predictionEnabled = false;
		pipeline.add(new LanguageModelPredictor(clientLogger, threadPool));
		pipeline.add(new LanguageModelCorrector(1, logger, threadPool));
		pipeline.add(new LanguageModelCorrector(2, logger, threadPool));
		pipeline.add(new LanguageModelCorrector(3, logger, threadPool));
		AutotextPredictor autotextPredictor = new AutotextPredictor(logger, threadPool);
		pipeline.add(autotextPredictor);
		// The store gets the same predictor instance that sits in the pipeline.
		AutotextStore.install(autotextPredictor, ClientServices.getConfig());
		pipeline.add(new UlmPredictor(logger, threadPool));
		pipeline.add(new CorrectorPredictor(logger, threadPool));
	}

	/**
	 * Adds or removes the prediction component and re-registers the pipeline.
	 * 
	 * @param isEnabled
	 *            whether prediction is enabled
	 */
	public static void setPredictionEnabled(boolean isEnabled) {

		if (isEnabled && !predictionEnabled) {

			FeatureRegistry.initialize();

			// The scorer is fetched once and kept. If ClientServices returns null, nothing is added, and
			// the next enable tries again.
			if (predictionComponent == null)
				predictionComponent = ClientServices.getScorer();

			// The contains check keeps the scorer from appearing twice in the pipeline.
			if (predictionComponent != null && !pipeline.contains(predictionComponent)) {
				pipeline.add(predictionComponent);
			}

		} else if (predictionComponent != null && !isEnabled) {

			// disable the component
			pipeline.remove(predictionComponent);
		}

		// Enabled without a scorer stays unset, so the next enable tries again.
		predictionEnabled = isEnabled && predictionComponent != null;

		// A fresh blender and mux are built each time, wrapping the pipeline list as it is now.
		PredictionBlender blender = new PredictionBlender(logger);
		PredictionMux pipelineInput = new PredictionMux(pipeline, blender, logger);

		pipelineInput.resetLimits();

		pipelineInput.enableBlending();

		// Register the pipeline
		ClientServices.setPredictionListener(pipelineInput);
	}

}
