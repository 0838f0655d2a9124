/*
 * Maps each RmsdkErrorType to a pair of string resources, a dialog title and a message, and
 * resolves them to text through an AndroidContext. The static block fills both EnumMaps when the
 * class is first used. Each lookup falls back to a generic string when a type has no entry.
 */
package app.ui;

import app.files.AndroidContext;

import androidx.annotation.NonNull;

import com.hw.cookie.document.RmsdkErrorType;
import com.ixrovel.assimil.ru.en_uk.russian.R;

import java.util.EnumMap;
import java.util.Map;

public class DrmErrorMessages {
   /**
    * Both maps are written together by register, so a type present in one map is also present in
    * the other.
    */
   public static final Map<RmsdkErrorType, Integer> titleMap = new EnumMap(RmsdkErrorType.class);
   public static final Map<RmsdkErrorType, Integer> messageMap = new EnumMap(RmsdkErrorType.class);

   /**
    * A second call for the same type replaces the earlier title and message pair.
    */
   public static void register(RmsdkErrorType type, int titleResId, int messageResId) {
      titleMap.put(type, titleResId);
      messageMap.put(type, messageResId);
   }

   public static String getErrorMessage(@NonNull AndroidContext context, RmsdkErrorType error) {
      StringBuilder log;
      (log = new StringBuilder()).append("getErrorMessage, Context: ");
      log.append(context);
      log.append(", messageMap: ");
      log.append(messageMap);
      log.append(", error: ");
      log.append(error);
      // EnumMap.get returns null for a null or unregistered error, so both cases fall back. For
      // example, ERROR_EXPIRED gives document_error_message_expired, while a type not listed in
      // the static block gives drm_error_unknown.
      if (messageMap != null && messageMap.get(error) != null) {
         return context.getString((Integer)messageMap.get(error));
      } else {
         return context.getString(R.string.drm_error_unknown);
      }
   }

   public static String getErrorTitle(@NonNull AndroidContext context, RmsdkErrorType error) {
      StringBuilder log;
      (log = new StringBuilder()).append("getErrorTitle, Context: ");
      log.append(context);
      log.append(", titleMap: ");
      log.append(titleMap);
      log.append(", error: ");
      log.append(error);
      // Unregistered types get R.string.error. Several registered types, such as ERROR_OPEN_FAIL
      // and ERROR_EXPIRED, are registered with that same resource, so they show the same title as
      // an unknown type.
      if (titleMap != null && titleMap.get(error) != null) {
         return context.getString((Integer)titleMap.get(error));
      } else {
         return context.getString(R.string.error);
      }
   }

   static {
      // ERROR_NONE is registered with the failure message, so even this value yields
      // document_error_message_fail.
      register(RmsdkErrorType.ERROR_NONE, R.string.error, R.string.document_error_message_fail);
      register(RmsdkErrorType.ERROR_INVALID_ACTIVATION_USER, R.string.document_error_title_invalidActivationUser, R.string.document_error_message_invalidActivationUser);
      register(RmsdkErrorType.ERROR_OPEN_FAIL, R.string.error, R.string.document_error_message_fail);
      register(RmsdkErrorType.ERROR_REQ_PASSWORD, R.string.document_error_title_passwordRequired, R.string.document_error_message_passwordRequired);
      register(RmsdkErrorType.ERROR_INVALID_PASSWORD, R.string.document_error_title_invalidPassword, R.string.document_error_message_invalidPassword);
      register(RmsdkErrorType.ERROR_REQ_USER_AND_PASSWORD, R.string.document_error_title_userAndPasswordRequired, R.string.document_error_message_userAndPasswordRequired);
      register(RmsdkErrorType.ERROR_INVALID_USER_AND_PASSWORD, R.string.document_error_title_invalidUserAndPassword, R.string.document_error_message_invalidUserAndPassword);
      register(RmsdkErrorType.ERROR_LOAN_NOT_ON_RECORD, R.string.error, R.string.document_error_message_loanNotOnRecord);
      register(RmsdkErrorType.ERROR_EXPIRED, R.string.error, R.string.document_error_message_expired);
      register(RmsdkErrorType.ERROR_USER_NOT_ACTIVATED, R.string.error, R.string.document_error_message_fail);
   }
}
