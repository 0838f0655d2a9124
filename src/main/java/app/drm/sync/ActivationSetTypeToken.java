/*
 * Gson type token for a LinkedHashSet of UrmsDrmActivation, keeping the generic element type.
 */
package app.drm.sync;

import com.google.gson.reflect.TypeToken;
import com.ixrovel.drm.urms.UrmsDrmActivation;

import java.util.LinkedHashSet;

public class ActivationSetTypeToken extends TypeToken<LinkedHashSet<UrmsDrmActivation>> {
    public ActivationSetTypeToken(UrmsDrmSystem urmsDrmSystem) {
    }
}
