package com.solrefen.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.solrefen.model.SuggestionModel;
import com.solrefen.lm.loader.BaseLanguageLoader;
import com.solrefen.lm.loader.LanguageBuffer;
import com.solrefen.lm.data.secondary.table.SecondaryData;
import com.solrefen.lm.data.secondary.table.SecondaryDataReader;
import com.solrefen.lm.data.ngram.table.LanguageData;
import com.solrefen.lm.data.ngram.table.impl.PrimaryData;
import com.solrefen.lm.data.ngram.table.impl.SpecialData;
import com.solrefen.lm.data.ngram.table.impl.TertiaryData;
import com.solrefen.android.client.AnalyticsClient;
import com.solrefen.android.client.ClientRegistry;
import com.solrefen.api.ClientLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * <code>LanguageLoader</code> extension for loading language models from
 * raw resources.
 */
public class OfflineLanguageLoader extends BaseLanguageLoader {
  /**
   * languageContext and packPrefix are set on each loadLanguage call. The file-name and buffer
   * hooks that super.loadLanguage calls back into read them.
   */
  private Context languageContext;
  private ClientLogger logger;
  private Context appContext;
  private String packPrefix;
  
  /**
   * One pool per loader. Every buffer handed to LanguageBuffer comes from it.
   */
  private ChunkPool chunkPool;

  public OfflineLanguageLoader(Context appContext, ClientLogger logger) {
    this.logger = logger;
    this.appContext = appContext;
    chunkPool = new ChunkPool(logger);
  }

  @Override
  public final SuggestionModel loadLanguage(String language) throws IOException {
    SuggestionModel result;
    // The lock stops a second load from switching languageContext or packPrefix, or taking back
    // chunks, while a load is still reading.
    synchronized (this) {
      // Buffers lent for the previous language go back to the pool first. Data built on them must
      // not be used after this point.
      chunkPool.returnChunks();
      // Context will be null if no language pack is found
      languageContext = createLanguageContext(language);
      // English resources use the eng_data prefix; other languages use their code as given. For
      // example, "de" gives de_0 through de_4.
      if (language.equals("en"))
        packPrefix = "eng_data";
      else
        packPrefix = language;
      result = super.loadLanguage(language);
    }
    return result;
  }

  @Override
  protected final LanguageData createPrimaryData(byte[] bytes) {
    return new PrimaryData(bytes);
  }

  @Override
  protected final SecondaryData createSecondaryData(byte[] bytes) {
    return new SecondaryDataReader(bytes);
  }

  @Override
  protected final LanguageData createTertiaryData(byte[] bytes) {
    return new TertiaryData(bytes);
  }

  @Override
  protected final LanguageData createSpecialData(byte[] bytes) {
    return new SpecialData(bytes);
  }

  @Override
  protected final String primaryFileName() {
    return packPrefix + "_0";
  }

  @Override
  protected final String secondaryFileName() {
    return packPrefix + "_1";
  }

  @Override
  protected final String tertiaryFileName() {
    return packPrefix + "_2";
  }

  @Override
  protected final String specialFileName() {
    return packPrefix + "_3";
  }

  @Override
  protected final String quaternaryFileName() {
    return packPrefix + "_4";
  }

  /**
   * Returns null when there is no language context, no raw resource with this name or no chunk. An
   * IOException is logged and rethrown. Any other exception is only logged, and the result is
   * null.
   */
  @Override
  protected final LanguageBuffer loadLanguageBuffer(String fileName) throws IOException {
    LanguageBuffer languageData = null;
    if (languageContext != null) {
      try {
        int id = languageContext.getResources().getIdentifier(fileName, "raw",
            languageContext.getPackageName());
        if (id != 0) {
          // Try to find file in raw resources
          InputStream in = languageContext.getResources().openRawResource(id);
          try {
            // count, not the chunk length, tells LanguageBuffer how many bytes are valid; the chunk
            // is always 500,000 bytes, so a longer file gets an array of its own length.
            int count = 0;
            byte[] buffer = chunkPool.borrowChunk();
            if(buffer != null) {
              if (in.available() > buffer.length)
                buffer = new byte[in.available()];
              // One read may return fewer bytes than the file has, so reading goes on to its end.
              int read;
              while ((read = in.read(buffer, count, buffer.length - count)) > 0)
                count += read;
              logger.debug(fileName + " (" + count + " bytes) loaded successfully.");
              languageData = new LanguageBuffer(buffer, count);
            }
            else {
              AnalyticsClient.init(appContext);
              AnalyticsClient.logError(appContext, "LM_LoadError", "Failed to load language pack: (borrowChunk = null) " + fileName, new Exception("Failed to load language pack: (borrowChunk = null) " + fileName), OfflineLanguageLoader.class.getName());
            }
          } finally {
            in.close();
          }
        }
      }
      catch(IOException e) {
    	AnalyticsClient.init(appContext);
		AnalyticsClient.logError(appContext,"LM_LoadError", "Failed to load language pack: (IOException) " + fileName, e, OfflineLanguageLoader.class.getName());
        throw e;
      }
      catch(Exception e) {
    	AnalyticsClient.init(appContext);
		AnalyticsClient.logError(appContext,"LM_LoadError", "Failed to load language pack: (Exception) " + fileName, e, OfflineLanguageLoader.class.getName());
      }
    }

    return languageData;
  }

  /**
   * Resources are found the same way as in loadLanguageBuffer. Returns the text trimmed, or null
   * if there is no context or no such resource.
   */
  @Override
  protected final String loadSpecifics(String fileName) throws IOException {
    String languageSpecifics = null;
    if (languageContext != null) {
      int id = languageContext.getResources().getIdentifier(fileName, "raw",
          languageContext.getPackageName());
      if (id != 0) {
        try {
          // Try to find file in raw resources
          InputStream in = languageContext.getResources().openRawResource(id);
          try {
            char[] chars = new char[in.available()];
  
            Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            int count = 0, read;
            while ((read = reader.read(chars, count, chars.length - count)) > 0)
              count += read;
  
            logger.debug(fileName + " (" + count + " chars) loaded successfully.");
            languageSpecifics = new String(chars).trim();
          } finally {
            in.close();
          }
        } catch (IOException e) {
      	AnalyticsClient.init(appContext);
     	AnalyticsClient.logError(appContext, "LM_LoadError", "Failed to load Language Specifics: (Exception) " + fileName, e, OfflineLanguageLoader.class.getName());
         throw e;
        } catch(Exception e) {
      	AnalyticsClient.init(appContext);
     	AnalyticsClient.logError(appContext, "LM_LoadError", "Failed to load Language Specifics: (Exception) " + fileName, e, OfflineLanguageLoader.class.getName());
        }
      }
    }

    return languageSpecifics;
  }

  @Override
  public final String getLoaderName() {
    return "Offline LM Loader";
  }

  /**
   * English comes from the app's own resources. Any other language needs the installed package
   * com.solrefen.android.lang.<code>. Returns null if that package is missing or cannot be opened.
   */
  private Context createLanguageContext(String language) {
    Context languageContext = null;

    if (language.equals("en"))
      languageContext = appContext;
    else if (ClientRegistry.isLanguagePackInstalled(appContext, language)) {
      // The resources of a language pack are not loaded unless you explicity
      // create an instance of it using its package name
      try {
        languageContext = appContext.createPackageContext(
            "com.solrefen.android.lang." + language, 0);
        // Disable launch activity
        try {
          // If disabling the pack's launch activity fails, the failure is only logged and the pack
          // context is still returned.
          PackageManager pm = appContext.getPackageManager();
          pm.setComponentEnabledSetting(new ComponentName(languageContext.getPackageName(),
              "com.solrefen.installation.MainWindow"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
              PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
			AnalyticsClient.init(appContext);
			AnalyticsClient.logWarning(appContext, "mPolicy", "Blank response for " + languageContext.getPackageName(), e, "LicenseValidator");
        }
      } catch (PackageManager.NameNotFoundException e) {
        logger.error("Cannot load language pack (" + language + ") ", e);
      }
    } else {
      logger.debug("No language pack (" + language + ")");
    }

    return languageContext;
  }
}
