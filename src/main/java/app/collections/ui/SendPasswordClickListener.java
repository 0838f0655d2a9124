/*
 * Asks the cloud service to send the password for the login typed into the field. A non-blank
 * login builds a URL from the cloud base with the sendUserPasswordFromPseudo path and a login
 * parameter, then sends it through DialogHelper with the stored context. A blank login only sets a
 * hint asking for the user name.
 */
package app.collections.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.eula.MathUtils.DialogHelper;
import app.files.UrlBuilder;
import app.sync.SynchroUrls;

import com.ixrovel.assimil.ru.en_uk.russian.R;
import org.apache.commons.lang3.StringUtils;

public final class SendPasswordClickListener implements View.OnClickListener {
  public final EditText editText;
  public final Context context;

  public SendPasswordClickListener(EditText editText, Context context) {
    this.editText = editText;
    this.context = context;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    EditText editText = this.editText;
    Context context = this.context;
    String login = editText.getText().toString();
    // isNotBlank treats null, empty and whitespace-only text alike, so a login of "  " sets the
    // hint instead of sending.
    if (StringUtils.isNotBlank(login)) {
      UrlBuilder urlBuilder = new UrlBuilder(SynchroUrls.cloudUrl);
      urlBuilder.appendPath("user/sendUserPasswordFromPseudo");
      // The login is sent exactly as typed, without trimming.
      urlBuilder.addParam("login", login);
      DialogHelper.sendRequest(SynchroUrls.toUrl(urlBuilder), context);
    } else {
      editText.setHint(R.string.fill_user_name);
    }
  }
}
