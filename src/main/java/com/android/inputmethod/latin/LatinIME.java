/*
 * Runs the keyboard as an Android input method. onCreate reads the settings, runs the create-time
 * feature task and starts the prediction engine in the first configured language, and
 * onCreateInputView builds the theme view with the suggestion strip and the letters keyboard. Key
 * events come back from the keyboard view through SelectionCallback.onKey and are committed to the
 * editor, and each word character is recorded in typed together with its nearby keys. Every change
 * calls updateSuggestions, which sends the text around the cursor and those keys to the prediction
 * mux. Results return through PredictionListener and are posted to the strip on the main thread.
 */
package com.android.inputmethod.latin;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;

import com.solrefen.android.GraphicKeyboardUtils;
import com.solrefen.android.KeyboardEngineSetup;
import com.solrefen.android.XmlIds;
import com.solrefen.android.client.AItypePackageChangeReciver;
import com.solrefen.android.client.ClientInfo;
import com.solrefen.android.client.ClientRegistry;
import com.solrefen.android.client.LogcatLogger;
import com.solrefen.android.emoji.EmojiKeyboardManager;
import com.solrefen.android.keyboard.listener.SelectionCallback;
import com.solrefen.android.settings.prefs.SettingsHelper;
import com.solrefen.android.settings.ui.SettingsDialog;
import com.solrefen.android.tablet.feature.FeatureManager;
import com.solrefen.android.ui.ThemeRegistry;
import com.solrefen.api.ClientProperty;
import com.solrefen.api.ClientServices;
import com.solrefen.api.feature.FeatureRegistry;
import com.solrefen.api.feature.FeatureTask;
import com.solrefen.api.feature.FeatureTaskType;
import com.solrefen.api.ping.Notifier;
import com.solrefen.api.prediction.Prediction;
import com.solrefen.api.prediction.ScoredWord;
import com.solrefen.api.prediction2.Blacklist;
import com.solrefen.api.prediction2.PredictionListener;
import com.solrefen.api.prediction2.PredictionMux;
import com.solrefen.api.prediction2.Scorer;
import com.solrefen.c.d.language.UserLanguageManager;
import com.solrefen.core.config.LanguageConfig;
import com.solrefen.engine.model.WordEntry;
import com.solrefen.tablet.KeyboardSpec;
import com.solrefen.tablet.TabletKeyboard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * The input method, and the program's start: it starts the prediction engine for the selected
 * language, shows the keyboard of the current theme under the suggestion strip, commits what is
 * typed, scores the text around the cursor after each change and shows the words that come back.
 * It runs the feature tasks at create, start of input and finish of input.
 */
public class LatinIME extends InputMethodService implements SelectionCallback, PredictionListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /** The running service; ClientInfo marks the client version with "h" while it is set. */
    public static LatinIME hostService;
    /** False when keyboard heights are stored: the keys are then sized to fill the stored height. */
    private static boolean useLayoutHeight = true;

    /**
     * Custom key codes are negative so they cannot collide with character code points; any other
     * negative code the switch does not know is dropped in the default branch.
     */
    private static final int SMILEY_KEY = -150;
    private static final int SETTINGS_KEY = -100;
    /**
     * How many characters on each side of the cursor are read, both for scoring and for finding
     * the word a picked suggestion replaces; a word longer than this is only partly replaced.
     */
    private static final int CONTEXT_LENGTH = 100;

    /**
     * Posting through this handler moves the strip update onto the main thread, whatever thread
     * delivers the prediction result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The keys typed in the current word: each key's text, then the letters of the keys near it. */
    private final List<String> typed = new ArrayList<String>();
    /**
     * Only the language code is kept: onCreate takes the part of the first configured language
     * before '_', and "en" stays when the setting is null or blank.
     */
    private String language = "en";
    private AItypePackageChangeReciver packageReceiver;
    private EmojiKeyboardManager emojiManager;
    private LinearLayout themeView;
    private LatinKeyboardView inputView;
    private SuggestionStrip strip;
    private LatinKeyboard letters;
    /**
     * True while an emoji keyboard replaces the letters; swipes and package changes act on it only
     * then.
     */
    private boolean emojiShown;
    /**
     * The task started by the last onStartInputView. It starts as FeatureTask.NONE so the first
     * start has something to stop, and finish input puts NONE back.
     */
    private FeatureTask startInputTask = FeatureTask.NONE;
    /** The "use_server" setting as the keyboard last applied it. */
    private boolean serverUsed;

    /** Called by GraphicKeyboardUtils.init: true when a stored height is negative (none stored). */
    public static void setUseLayoutHeight(boolean useLayoutHeight) {
        LatinIME.useLayoutHeight = useLayoutHeight;
    }

    /** HD key images: -1 when the package reports it has none, else 0 (this build ships none). */
    public static int checkHdResources(boolean missing) {
        return missing ? -1 : 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate, so the code started below already sees the running
        // service.
        hostService = this;
        SettingsHelper.init(this);
        GraphicKeyboardUtils.init(this, getPackageName());
        ClientRegistry.refresh(this);
        // The previous version's settings and user model are imported before the engine reads them.
        new FeatureManager();
        FeatureRegistry.taskFor(FeatureTaskType.ON_CREATE_TASK).run(taskProperties());
        final String languages = SettingsHelper.getLanguages();
        if (languages != null && languages.trim().length() > 0) {
            // For "pt_BR, en_US" the first entry is "pt_BR" and the language becomes "pt".
            language = languages.split(",")[0].trim().split("_")[0];
        }
        final ClientInfo environment = new ClientInfo(getContentResolver(), this);
        // Starts the engine in the language chosen above, so it must follow the settings read; the
        // same ClientInfo fills both of its parameters.
        KeyboardEngineSetup.initialize(this, language, environment, environment, new LogcatLogger(this));
        // The user model follows the language when the keyboard starts again in the same process.
        UserLanguageManager.getInstance().setLanguage(LanguageConfig.forCode(language));
        // The cached value lets onSharedPreferenceChanged act only on a real change of the
        // setting.
        serverUsed = isServerUsed();
        KeyboardEngineSetup.setPredictionEnabled(serverUsed);
        // Registered only after serverUsed is set, so every later change is compared with the
        // value already applied; onDestroy unregisters it.
        SettingsHelper.getPreferences().registerOnSharedPreferenceChangeListener(this);
        packageReceiver = new AItypePackageChangeReciver(this);
        emojiManager = new EmojiKeyboardManager(this);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(packageReceiver);
        SettingsHelper.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
        // Cleared before super.onDestroy, so ClientInfo no longer sees a running service.
        hostService = null;
        super.onDestroy();
    }

    private static boolean isServerUsed() {
        // Only the exact string "true" counts. A missing value gives false, because the literal is
        // the receiver of equals.
        return "true".equals(SettingsHelper.getValue(ClientProperty.USE_SERVER.getKey()));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        final boolean useServer = isServerUsed();
        // Every preference change arrives here. Only a change of use_server to a value different
        // from the one applied toggles prediction and tells the notifier, so writing the same
        // value again does nothing.
        if (ClientProperty.USE_SERVER.getKey().equals(key) && useServer != serverUsed) {
            serverUsed = useServer;
            KeyboardEngineSetup.setPredictionEnabled(useServer);
            final Notifier notifier = ClientServices.getNotifier();
            // Without a notifier the engine is still switched, but no server activity is reported.
            if (notifier != null) {
                notifier.notifyServerActivity(useServer);
            }
        }
    }

    /** What the feature tasks read; the message itself is hidden in the program, so it is empty. */
    private Properties taskProperties() {
        // Properties is a Hashtable, which rejects null values, so Container is put only when it
        // exists; at onCreate there is no theme view yet, so the create task gets no Container.
        final Properties properties = new Properties();
        properties.put("Context", this);
        if (themeView != null) {
            properties.put("Container", themeView);
        }
        properties.put("Message", "");
        properties.put("DictionaryLoader", getPackageName());
        properties.put("DictionaryName", language);
        int version = 0;
        try {
            // The installed version code of this package; if the package info cannot be found, the
            // tasks get 0.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // version 0
        }
        properties.put("DictionaryVersion", Integer.valueOf(version));
        return properties;
    }

    @Override
    public View onCreateInputView() {
        themeView = ThemeRegistry.createCurrentThemeView(this);
        // The theme view must hold the suggestion strip as its first child; the cast throws for a
        // theme laid out any other way.
        strip = (SuggestionStrip) themeView.getChildAt(0);
        // The strip calls back into the service on taps, so it gets the service before it can show
        // any words.
        strip.service = this;
        inputView = themeView.findViewById(5);
        inputView.setSelectionCallback(this);
        inputView.setProximityCorrectionEnabled(true);
        // Null resources read the layout from this package, and a null spec uses the display width
        // and the layout's own key height.
        letters = new LatinKeyboard(this, XmlIds.KEYBOARD_LAYOUT, null, null, GraphicKeyboardUtils.isTabletDevice());
        final int height = GraphicKeyboardUtils.getKeyboardHeight(this);
        if (!useLayoutHeight && height > 0) {
            // The keys are scaled so the rows fill the stored height. With a stored 600, a key
            // height of 100 and a layout height of 400, the keys become 600 * 100 / 400 = 150
            // high; multiplying first keeps the integer division from losing the fraction.
            letters.applyKeyHeight(height * letters.getKeyHeight() / letters.getHeight());
        } else {
            // the layout's own height is the keyboard's real height in this orientation
            GraphicKeyboardUtils.setHeightForOrientation(GraphicKeyboardUtils.getScreenOrientation(this), letters.getHeight());
        }
        // Every new input view starts on the letters, which also clears emojiShown.
        showLetters();
        return themeView;
    }

    private void showLetters() {
        inputView.setKeyboard(letters);
        emojiShown = false;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // A new editor starts a new word, so the keys of the old word stop hinting.
        typed.clear();
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // A restart of input without a finish first stops what the last start showed.
        final Properties properties = taskProperties();
        startInputTask.stop(properties);
        startInputTask = FeatureRegistry.taskFor(FeatureTaskType.ON_START_INPUT_TASK);
        startInputTask.run(properties);
        // Scores the new editor's text at once, so the strip can show words before the first key
        // is typed.
        updateSuggestions(false);
    }

    /**
     * Stops the start-of-input task (a shown message bar hides) and runs the finish-input task:
     * FeatureManager hands back the licence check while the keyboard is not licensed, so it checks
     * again.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        final Properties properties = taskProperties();
        startInputTask.stop(properties);
        startInputTask = FeatureTask.NONE;
        FeatureRegistry.taskFor(FeatureTaskType.ON_FINISH_INPUT_TASK).run(properties);
        // The words learned during this input are kept for the next start.
        UserLanguageManager.getInstance().getLanguageModel().flush();
    }

    /** A cursor moved away from the word being typed ends that word: its keys no longer hint. */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        final InputConnection ic = getCurrentInputConnection();
        // The typed keys hold only while the editor still has their word just before the cursor,
        // ignoring case. With typed "th" and "th" before the cursor they stay; after a tap
        // elsewhere the text differs and they are cleared.
        if (!typed.isEmpty() && ic != null
                && !typedWord().equalsIgnoreCase(String.valueOf(ic.getTextBeforeCursor(typed.size(), 0)))) {
            typed.clear();
            updateSuggestions(false);
        }
    }

    /** A new enhancement pack was installed or removed: its keyboards are read again. */
    public void onEmojiPackageChanged() {
        // A fresh manager reads the installed packs, and an emoji keyboard built by the old
        // manager is replaced by the letters.
        emojiManager = new EmojiKeyboardManager(this);
        if (emojiShown) {
            showLetters();
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes, int x, int y) {
        final InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        // The smiley key and any code the emoji manager owns are consumed here and never committed
        // as text. The keyboard changes only when emoji is enabled and the code asks for a change.
        if (primaryCode == SMILEY_KEY
                || (EmojiKeyboardManager.isEnabled() && emojiManager.hasKeyboard(primaryCode))) {
            if (EmojiKeyboardManager.isEnabled() && emojiManager.isKeyboardChange(primaryCode)) {
                inputView.setKeyboard(emojiManager.createKeyboard(this, inputView, primaryCode));
                emojiShown = true;
            }
            return;
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_SHIFT:
                // Shift is a one-shot state: the next letter typed clears it.
                inputView.setShifted(!inputView.isShifted());
                return;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // The mode key brings the letters back from an emoji keyboard.
                showLetters();
                return;
            case SETTINGS_KEY:
                showSettingsDialog();
                return;
            case Keyboard.KEYCODE_DELETE:
                // One character before the cursor is deleted, and the last typed key goes with it
                // so the hints stay aligned with the word; nothing is learned.
                ic.deleteSurroundingText(1, 0);
                if (!typed.isEmpty()) {
                    typed.remove(typed.size() - 1);
                }
                updateSuggestions(false);
                return;
            case '\n':
                // Enter goes out as a key event rather than committed text, then ends the word
                // below like any separator.
                sendKeyChar('\n');
                break;
            default:
                // Negative codes not handled above are ignored before any text is committed.
                if (primaryCode < 0) {
                    return;
                }
                String text = new String(Character.toChars(primaryCode));
                // Only letters take the shift: a shifted digit is committed as is and leaves shift
                // on.
                if (inputView.isShifted() && Character.isLetter(primaryCode)) {
                    text = text.toUpperCase();
                    inputView.setShifted(false);
                }
                ic.commitText(text, 1);
                // Letters, digits, apostrophe and hyphen extend the current word and return early;
                // any other character falls out of the switch and ends the word.
                if (isWordChar(text.charAt(0))) {
                    typed.add(withNearbyKeys(text, primaryCode, keyCodes));
                    updateSuggestions(false);
                    return;
                }
        }
        // A word ends here: it is learned when keys of it were typed.
        final boolean learned = !typed.isEmpty();
        typed.clear();
        updateSuggestions(learned);
    }

    @Override
    public void onText(CharSequence text) {
        final InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Text from a key that carries a string is committed whole and ends the current word
            // without learning it.
            ic.commitText(text, 1);
            typed.clear();
            updateSuggestions(false);
        }
    }

    /** Replaces the word at the cursor (the partial word) with the picked one and a space. */
    void pickSuggestion(String word) {
        final InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        ic.beginBatchEdit();
        ic.deleteSurroundingText(wordLength(ic.getTextBeforeCursor(CONTEXT_LENGTH, 0), true),
                wordLength(ic.getTextAfterCursor(CONTEXT_LENGTH, 0), false));
        ic.commitText(word + " ", 1);
        ic.endBatchEdit();
        typed.clear();
        // Scores the text after the pick with learned set, as when a typed word ends.
        updateSuggestions(true);
    }

    /** Blacklists a word of the strip and scores the text again without it. */
    void blacklistSuggestion(String word) {
        // The strip is not edited here; it is rebuilt when the new scoring result arrives.
        Blacklist.blacklist(word);
        updateSuggestions(false);
    }

    /** The keyboard's own settings dialog, over the keyboard's window and in its language. */
    private void showSettingsDialog() {
        // The dialog's locale carries only the language code, for example "pt" with no country.
        final SettingsDialog dialog = new SettingsDialog(this, 0, new Locale(language));
        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // A service has no activity window, so the dialog borrows the keyboard view's window token
        // and is typed as a dialog attached to that window; the added flag inverts the window's
        // input method focusability.
        params.token = inputView.getWindowToken();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();
    }

    /** The key's text, then the letters of the nearby keys that the keyboard view hands over. */
    private static String withNearbyKeys(String text, int primaryCode, int[] keyCodes) {
        final StringBuilder keys = new StringBuilder(text);
        // The key's own code and any non-letter are skipped. For 'e' with codes {'e', 'w', 'r',
        // -1} the entry is "ewr"; a null array leaves just the key text.
        for (int i = 0; keyCodes != null && i < keyCodes.length; i++) {
            if (keyCodes[i] != primaryCode && Character.isLetter(keyCodes[i])) {
                keys.appendCodePoint(keyCodes[i]);
            }
        }
        return keys.toString();
    }

    /** The word typed: the first key of each position. */
    private String typedWord() {
        final StringBuilder word = new StringBuilder();
        for (String keys : typed) {
            // Every entry starts with a committed character, so charAt(0) is always the key that
            // was actually typed.
            word.append(keys.charAt(0));
        }
        return word.toString();
    }

    private static boolean isWordChar(char c) {
        // The same test decides what extends typed and what pickSuggestion replaces around the
        // cursor.
        return Character.isLetterOrDigit(c) || c == '\'' || c == '-';
    }

    /** The length of the word part at the end (or start) of the text. */
    private static int wordLength(CharSequence text, boolean atEnd) {
        int length = 0;
        final int size = text == null ? 0 : text.length();
        // Counts word characters inward from the end or from the start and stops at the first
        // other character: "it's ok-" from the end gives 3, for "ok-". Null text gives 0.
        while (length < size && isWordChar(text.charAt(atEnd ? size - 1 - length : length))) {
            length++;
        }
        return length;
    }

    /**
     * Scores the text around the cursor with the typed keys as hint keys ("tr;ewr;hgj") through the
     * engine's mux; the words come back in onPredictionReady.
     */
    private void updateSuggestions(boolean learned) {
        final PredictionMux mux = ClientServices.getPredictionListener();
        final InputConnection ic = getCurrentInputConnection();
        // Nothing is scored before the mux exists or without an editor; the strip then keeps its
        // old words.
        if (mux == null || ic == null) {
            return;
        }
        final StringBuilder hintKeys = new StringBuilder();
        for (int i = 0; i < typed.size(); i++) {
            // Entries "hgj" and "ei" give "hgj;ei"; with no typed keys the hint string is empty.
            hintKeys.append(i > 0 ? ";" : "").append(typed.get(i));
        }
        // This service is passed as the listener, so the result for this entry comes back through
        // onPredictionReady or one of the other callbacks below.
        mux.score(new WordEntry(String.valueOf(ic.getTextBeforeCursor(CONTEXT_LENGTH, 0)),
                String.valueOf(ic.getTextAfterCursor(CONTEXT_LENGTH, 0)), hintKeys.toString(), this, learned));
    }

    @Override
    public void onPredictionReady(Scorer scorer, long id, Prediction result) {
        final List<String> words = new ArrayList<String>();
        // Each suggestion is cast to ScoredWord, and only its text reaches the strip.
        for (Object word : result.getSuggestions()) {
            words.add(((ScoredWord) word).getText());
        }
        // The list is complete before it is handed over; strip stays null until the input view
        // exists.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (strip != null) strip.setWords(words);
            }
        });
    }

    @Override
    public void onPredictionFailed(Scorer scorer, long id, Exception e) {
        // a server failure: the local words still come
    }

    @Override
    public void onPredictionDiscarded(Scorer scorer, long id, Prediction result) {
        // an older request was discarded
    }

    @Override
    public void onDiscardedPredictionFailed(Scorer scorer, long id, Exception e) {
    }

    /** Swipes move through the enhancement pack's keyboards while one shows. */
    @Override
    public void swipeRight() {
        // Right moves to the next emoji keyboard and left to the previous one; while the letters
        // show, swipes do nothing.
        if (emojiShown) showEmojiKeyboard(emojiManager.nextKeyboard(this, inputView));
    }

    @Override
    public void swipeLeft() {
        if (emojiShown) showEmojiKeyboard(emojiManager.previousKeyboard(this, inputView));
    }

    private void showEmojiKeyboard(TabletKeyboard keyboard) {
        // A null keyboard from the manager keeps the current one on screen.
        if (keyboard != null) inputView.setKeyboard(keyboard);
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode, boolean shifted) {
    }

    @Override
    public void onKeyboardSpecChanged(KeyboardSpec spec) {
        // the view lays the keys out for its new size itself
    }

    @Override
    public void onCancel() {
    }
}
