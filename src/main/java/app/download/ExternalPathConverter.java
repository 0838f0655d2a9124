package app.download;

import app.metadata.model.FolderMetadata2;
import app.ui.AndroidUtils;
import k.F.e_2;

public final class ExternalPathConverter implements FolderMetadata2.PathTransform {
  public static final ExternalPathConverter INSTANCE = new ExternalPathConverter();

  @Override
  public String toDisplay(String t) {
    String string = t;
    if (e_2.i(t, "ext:/")) {
      string = "ext://";
    }
    if (e_2.D(string, "ext://")) {
      return string.replaceFirst("ext://", AndroidUtils.getDeviceId());
    } else {
      return string;
    }
  }

  @Override
  public String toStorage(String t) {
    String string = AndroidUtils.ensureTrailingSlash(t);
    return e_2.D(string, AndroidUtils.getDeviceId()) ? string.replaceFirst(AndroidUtils.getDeviceId(), "ext://") : string;
  }

}
