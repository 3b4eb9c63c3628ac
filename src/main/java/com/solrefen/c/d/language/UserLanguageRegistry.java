package com.solrefen.c.d.language;

import com.solrefen.api.ClientEnvironment;
import com.solrefen.api.ClientLogger;
import com.solrefen.common.exceptions.ModelException;

import java.util.Collection;

/** SKELETON: the languages that have a user model. */
public final class UserLanguageRegistry {
    public static void init(ClientEnvironment config, ClientLogger logger) { throw new UnsupportedOperationException("not yet implemented"); }
    public static UserLanguageRegistry getInstance() { throw new UnsupportedOperationException("not yet implemented"); }
    public Collection<LanguageSetting> getLanguages() { throw new UnsupportedOperationException("not yet implemented"); }
    public void remove(LanguageSetting language) throws ModelException { throw new UnsupportedOperationException("not yet implemented"); }
}
