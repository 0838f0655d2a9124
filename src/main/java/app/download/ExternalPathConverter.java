package app.download;

import app.metadata.model.FolderMetadata2;
import app.ui.AndroidUtils;
import org.apache.commons.lang3.StringUtils;

public final class ExternalPathConverter implements FolderMetadata2.PathTransform {
  public static final ExternalPathConverter INSTANCE = new ExternalPathConverter();

  @Override
  public String toDisplay(String t) {
    String string = t;
    if (StringUtils.equals(t, "ext:/")) {
      string = "ext://";
    }
    if (StringUtils.startsWith(string, "ext://")) {
      return string.replaceFirst("ext://", AndroidUtils.getDeviceId());
    } else {
      return string;
    }
  }

  @Override
  public String toStorage(String t) {
    String string = AndroidUtils.ensureTrailingSlash(t);
    return StringUtils.startsWith(string, AndroidUtils.getDeviceId()) ? string.replaceFirst(AndroidUtils.getDeviceId(), "ext://") : string;
  }

}
