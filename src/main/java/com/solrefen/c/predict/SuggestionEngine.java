/*
 * Produces the word suggestions for a request in two stages: lookup queries a suggestion model in
 * a way chosen by the request's flags and converts the results to FrequentWord entries, and
 * predict filters those entries in the order the model returned them. The filter keeps a set of
 * Candidate keys (engine, word, table) for every word it has looked at, whether accepted or not.
 * It uses that set to drop repeats, the hint, and words that look like misspellings of a more
 * confident word from the same table. The model comes from the LanguageStateProvider when one was
 * given, otherwise from the global LanguageConfig.
 */
package com.solrefen.c.predict;

import com.solrefen.api.ClientLogger;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.c.d.language.LanguageStateProvider;
import com.solrefen.settings.CorrectionSettings;
import com.solrefen.textutil.EditDistance;
import com.solrefen.engine.model.Correction;
import com.solrefen.engine.model.FrequentWord;
import com.solrefen.engine.model.ModifiedRequest;
import com.solrefen.model.SuggestionModel;
import com.solrefen.model.types.ContextPositions;
import com.solrefen.model.types.Suggestion;
import com.solrefen.model.types.WordEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class SuggestionEngine
{
  private ClientLogger logger;

  /**
   * When null, lookup falls back to the model held by the global LanguageConfig.
   */
  protected LanguageStateProvider modelSource;

  public SuggestionEngine(ClientLogger logger)
  {
    this(logger, null);
  }

  public SuggestionEngine(ClientLogger logger, LanguageStateProvider modelSource)
  {
    this.logger = logger;
    this.modelSource = modelSource;
  }


  /**
   * Returns the accepted words in lookup order. Until the first word is accepted, any word but the
   * hint is taken, and the hint itself only when the request has hint confidence. After that,
   * repeats from the same table, the hint and likely misspellings are dropped, while the same word
   * coming from another table is added again.
   */
  public final List predict(ModifiedRequest request)
  {
    if (request == null)
      throw new IllegalArgumentException("Prediction frame cannot be null");

    if (logger.isDebugEnabled()) logger.debug("QUERY prediction frame: " + request);

    // The considered set below also keeps rejected words, so a word rejected once from a table is
    // skipped when it comes back from that table.
    List finalSuggestions = new LinkedList();
    // every word looked at so far, so that none is considered twice
    Set considered = new HashSet();
    CorrectionSettings.getInstance().getApostropheLength();

    List suggestions = lookup(request);
    Iterator it = suggestions.iterator();
    while(it.hasNext())
    {
      FrequentWord w = (FrequentWord)it.next();
      
      // Lowercasing before any comparison makes case variants of one word collide in both the list
      // and the considered set; toLowerCase without an argument follows the default locale.
      if (!request.isPreserveCase())
      {
        String lcWord = w.getText().toLowerCase();
        w = new FrequentWord(lcWord, w.getSourceTable(), w.getFrequency());
      }
      
      // While the list is empty no misspelling test runs, and a rejected hint leaves it empty, so
      // the next word is judged by this branch as well.
      if (finalSuggestions.isEmpty())
      {
        if (!w.equals(request.getHint()))
        {
          // accept
          if (logger.isDebugEnabled()) logger.debug("QUERY result " + w + " accepted: no suggestions yet");
          considered.add(new Candidate(this, w));
          finalSuggestions.add(w);
        }
        else
        {
          // hint is suggestion unless low confidence
          if (request.isHintConfidence())
          {
            if (logger.isDebugEnabled()) logger.debug("QUERY result " + w + " accepted: no suggestions yet and this is the hint");
            considered.add(new Candidate(this, w));
            finalSuggestions.add(w);
          }
          else
          {
            if (logger.isDebugEnabled()) logger.debug("QUERY result " + w + " rejected: no suggestions yet but this is the hint");
            considered.add(new Candidate(this, w));
          }
        }
      }
      else
      {
        // some suggestions have been loaded
        if (finalSuggestions.contains(w))
        {
          // List.contains uses the word's own equals, while the considered set is keyed by word
          // and table, so a word already listed from table 0 that now comes from table 2 is added
          // a second time.
          if (considered.contains(new Candidate(this, w)))
          {
            // this is a duplicate suggestion from the same table
            if (logger.isDebugEnabled()) logger.debug("QUERY result " + w + " rejected: already accepted");
            considered.add(new Candidate(this, w));
          }
          else
          {
            // this word is in the results from a different table: accept
            if (logger.isDebugEnabled()) logger.debug("QUERY result " + w + " accepted: different table");
            considered.add(new Candidate(this, w));
            finalSuggestions.add(w);
          }
        }
        else
        {
          // this is a new suggestion: check if it has not been
          // considered already
          if (considered.contains(new Candidate(this, w)))
          {
            // already rejected
            if (logger.isDebugEnabled()) logger.debug("QUERY result " + w + " rejected: already considered");
            // not added to the considered words again
          }
          else
          {
            // this is the first time we consider this word

            // 1. Check if it is the hint, in this case reject it
            if (w.equals(request.getHint()))
            {
              // After the first acceptance the hint is dropped even when the request has hint
              // confidence.
              if (logger.isDebugEnabled()) logger.debug("QUERY result " + w + " rejected: word is the hint");
              considered.add(new Candidate(this, w));
            }
            else
            {
              // 2. Compare with all previous candidates
              // and if it looks like a misspelling,
              // reject it
              if (isMisspelled(w, considered))
              {
                if (logger.isDebugEnabled()) logger.debug("QUERY result " + w + " rejected: probably misspelled");
                considered.add(new Candidate(this, w));
              }
              else
              {
                // accept
                if (logger.isDebugEnabled()) logger.debug("QUERY result " + w + " accepted: passed all tests");
                considered.add(new Candidate(this, w));
                finalSuggestions.add(w);
              }
            }
          }
        }
      }        
    }


    if (logger.isDebugEnabled()) logger.debug("QUERY finalSuggestions: " + finalSuggestions);

    return finalSuggestions;
  }

  /**
   * Judges the candidate against the most confident word already considered from the same source
   * table, accepted or rejected. With no word from that table in the set, nothing is rejected.
   */
  private boolean isMisspelled(FrequentWord candidate, Set considered)
  {
    boolean rejected = false;

    switch (candidate.getText().length())
    {
      // predict calls this only after finding the word absent from the set, so single letters pass
      // this test whenever they come through predict.
      case 1:
        // single letters are rejected only if already considered
        rejected = considered.contains(new Candidate(this, candidate));
        break;
        
      default:
        Candidate existing = null;
        Iterator it = null;
        List sameTable = new LinkedList();

        // only compare with the words coming from the same source table
        it = considered.iterator();
        while (it.hasNext())
        {
          existing = (Candidate)it.next();
          // Words from other tables never take part in the comparison.
          if (existing.getTable() == candidate.getSourceTable())
            sameTable.add(existing);
        }

        if (sameTable.size() != 0)
        {
          existing = null; // reset

          it = sameTable.iterator();
          while (it.hasNext())
          {
            // Ties keep the first word met, and HashSet iteration order is unspecified, so the
            // choice among equally confident words is arbitrary.
            Candidate c = (Candidate)it.next();

            // keep the one with the highest confidence
            existing = ((existing == null) ||
                        (c.getConfidence() > existing.getConfidence())) ? c : existing;
          }

          // The bonus array is indexed by source table, so the table must be 0 to 5 or the lookup
          // throws ArrayIndexOutOfBoundsException. Example: table 2 with frequency 50 gives 50 +
          // 30 = 80, which is not above a best confidence of 90.
          long candidateFrequency = candidate.getFrequency();
          int existingFrequency = existing.getConfidence();

          // each source table gets its own frequency bonus
          boolean candidateMoreFrequent = candidateFrequency + new double[] {40, 35, 30, 25, 20, 15}[candidate.getSourceTable()] > existingFrequency;

          int ed = EditDistance.editDistance(existing.getWord(), candidate.getText());
          // Continuing the example, a distance of 1 with 80 against 90 rejects the word; at
          // distance 2, or with a best confidence of 79, it is kept.
          boolean insufficientEditDistance = ed <= 1;

          // a less frequent word within one edit of the best one is taken as a misspelling
          rejected = !candidateMoreFrequent && insufficientEditDistance;
        }
    }

    return rejected;
  }

  /**
   * Runs a single query, chosen by the first request flag that is set, in the order hint
   * confidence, auto correction, auto completion. With none of them set, or with no model, the
   * result is an empty list. Each branch passes the model's results through toCandidates.
   */
  private List lookup(ModifiedRequest request)
  {
    List results = new LinkedList();
    SuggestionModel lm = null;
    // The model is fetched on every call rather than cached in a field.
    if (modelSource == null) {
      lm = LanguageConfig.getInstance().getSuggestionModel();
    } else {
      lm = modelSource.getLanguageModel();
    }
    if (lm == null) 
    {
      logger.debug("QUERY: languageModel is null");
    }
    else
    {
      request.isFilterSingleCharacters();
      if (request.isHintConfidence())
      {
        // hint query
        results = toCandidates(lm.getCompletions(request.getContextPositions()));
      }
      else if (request.isAutoCorrection())
      {
        // correction
        List alternatives = toQueryWords(request.getAlternatives());
        // An empty alternatives list skips the model query and leaves the results empty.
        if (!alternatives.isEmpty())
        {
          results = toCandidates(lm.getContextualWords(request.getContextPositions(), alternatives));
        }
      }
      else if (request.isAutoCompletion())
      {
        // prediction
        ContextPositions candidate = request.getContextPositions();
        List context = new ArrayList(0);
        // The positions' word becomes a one-word context only when it is non-empty. Otherwise the
        // nearest words are queried instead.
        if ((candidate != null) && (candidate.word != null) && (candidate.word.length() > 0))
        {
          context = new ArrayList(1);
          WordEntry we = new WordEntry();
          we.word = candidate.word;
          we.node = candidate.wordNode;
          context.add(we);
        }
        if (!context.isEmpty())
        {
          results = toCandidates(lm.getContextualCompletions(request.getContextPositions(),
                                                                             context, request.getMaxResults()));
        }
        else
        {
          results = toCandidates(lm.getNearestWords(request.getContextPositions(), request.getMaxResults()));
        }
      }
      // Each converted result is logged under the label of the branch that produced it.
      if (logger.isDebugEnabled())
      {
        String queryType = null;

        if (request.isHintConfidence())
          queryType = "QUERY for hint: ";
        else if (request.isAutoCorrection())
          queryType = "QUERY for correction: ";
        else if (request.isAutoCompletion())
          queryType = "QUERY for prediction: ";

        if (results.size() == 0)
        {
          logger.debug(queryType + "none");
        }
        else
        {
          Iterator it = results.iterator();
          while (it.hasNext())
          {
            FrequentWord candidate = (FrequentWord)it.next();
            logger.debug(queryType + candidate);
          }
        }
      }
    }
    return results;
  }

  /**
   * Converts model Suggestions to FrequentWords, passing the suggestion's order as the source
   * table that predict and isMisspelled group by. A null list yields an empty one.
   */
  private static List toCandidates(List results)
  {
    List candidates = new ArrayList(0);
    Suggestion result = null;
    if (results != null)
    {
      candidates = new ArrayList(results.size());
      Iterator it = results.iterator();
      while (it.hasNext())
      {
        result = (Suggestion)it.next();
        // the model encodes the comma as @@cm@@
        if (result.word.equals("@@cm@@"))
        {
          candidates.add(new FrequentWord(",", result.order, result.frequency));
        }
        else if (!result.word.startsWith("@"))//ignore other "reserved tokens"
        {
          // Any other word starting with '@' is dropped, so the comma is the only reserved token
          // that reaches the caller.
          candidates.add(new FrequentWord(result.word, result.order, result.frequency));
        }
      }
    }
    return candidates;
  }

  /**
   * Turns correction alternatives into WordEntry query words: the text becomes the word, and the
   * correction's confidence is stored as its node. A null list yields an empty one.
   */
  private static List toQueryWords(List alternatives)
  {
    List query = new ArrayList(0);
    if (alternatives != null)
    {
      query = new ArrayList(alternatives.size());
      Correction alternative;
      WordEntry word = null;
      Iterator it = alternatives.iterator();
      while (it.hasNext())
      {
        alternative = (Correction)it.next();
        word = new WordEntry();
        word.word = alternative.getText();
        word.node = alternative.getConfidence();
        query.add(word);
      }
    }
    return query;
  }
}
