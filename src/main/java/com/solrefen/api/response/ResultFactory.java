/*
 * Parses a prediction response with the JDK DOM parser and builds a ScoredPrediction. Its score
 * and hints come from root attributes, and its words come from every Word element in document
 * order with their scores; the given prediction id is attached. Unparseable XML becomes a
 * PredictionException.
 */
package com.solrefen.api.response;

import com.solrefen.api.exception.PredictionException;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction.ScoredPrediction;
import com.solrefen.api.prediction.ScoredWord;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns a prediction response, {@code <Prediction score="s" hintStart="h" hintEnd="e"><Word
 * score="n">word</Word>...</Prediction>}, into a scored prediction of the server's words.
 */
public final class ResultFactory {

    public Prediction create(final String response, final long predictionId, final long latency) {
        final Element root;
        try {
            final DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // DefaultHandler ignores warnings and recoverable errors and rethrows fatal ones, so
            // malformed XML throws instead of being printed to standard error.
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(new InputSource(new StringReader(response))).getDocumentElement();
        } catch (final Exception e) {
            // Only parse failures are wrapped here; the number conversions below are outside this
            // try.
            throw new PredictionException("Unreadable prediction response", e);
        }
        final List<ScoredWord> words = new ArrayList<ScoredWord>();
        // Matches Word elements at any depth below the root, not just its direct children.
        final NodeList nodes = root.getElementsByTagName("Word");
        for (int i = 0; i < nodes.getLength(); i++) {
            final Element word = (Element) nodes.item(i);
            // A missing or non-numeric score throws NumberFormatException unwrapped; the word text
            // is used untrimmed.
            words.add(new ScoredWord(word.getTextContent(), Integer.parseInt(word.getAttribute("score"))));
        }
        // Absent hint attributes come back as empty strings from getAttribute; the root score must
        // be a valid int, just like each word score.
        return new ScoredPrediction(Integer.parseInt(root.getAttribute("score")), root.getAttribute("hintStart"),
                root.getAttribute("hintEnd"), words, predictionId);
    }
}
