/*
 * Turns storage locations into file system path strings. resolveVolumePath splits a document tree
 * id of the form volume:relative into a volume id and a relative path. It finds the matching
 * storage volume by calling StorageManager and StorageVolume methods through reflection, then
 * joins that volume's path with the relative part. A failed lookup, or an API level below 21,
 * leaves no volume path, and the result falls back to the separator alone.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;

import androidx.annotation.Nullable;

import app.util.StringBuilders;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

@SuppressLint({"NewApi"})
public final class StoragePaths {
   // The root folder of the primary external storage.
   public static String getExternalStoragePath() {
      return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
   }

   // Maps a document tree uri to a file system path, looking up the volume through the hidden StorageVolume API
   @Nullable
   public static String resolveVolumePath(@Nullable Uri uri, Context context) {
      if (uri == null) {
         return null;
      } else {
         // getTreeDocumentId is called outside the try, so any exception it throws for this uri
         // reaches the caller.
         String[] idParts = DocumentsContract.getTreeDocumentId(uri).split(":");
         String volumeId = null;
         String volumePath = null;
         if (idParts.length > 0) {
            volumeId = idParts[0];
         }

         if (Build.VERSION.SDK_INT >= 21) {
            // Any exception in the lookup, such as a missing method or a null volume list, is
            // swallowed and leaves volumePath null.
            try {
               StorageManager storageManager = (StorageManager)context.getSystemService("storage");
               Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
               Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
               Method getUuid = volumeClass.getMethod("getUuid");
               Method getPath = volumeClass.getMethod("getPath");
               Method isPrimary = volumeClass.getMethod("isPrimary");
               Object volumes = getVolumeList.invoke(storageManager);
               int count = Array.getLength(volumes);

               for (int index = 0; index < count; ++index) {
                  Object volume = Array.get(volumes, index);
                  String uuid = (String)getUuid.invoke(volume);
                  // The primary check comes first: a primary volume matches only the id "primary",
                  // and any volume matches when its uuid equals the id. The first match ends the
                  // loop.
                  if ((Boolean)isPrimary.invoke(volume) && "primary".equals(volumeId)) {
                     volumePath = (String)getPath.invoke(volume);
                     break;
                  }

                  if (uuid != null && uuid.equals(volumeId)) {
                     volumePath = (String)getPath.invoke(volume);
                     break;
                  }
               }
            } catch (Exception ignored) {
            }
         }

         // With no matching volume the result is just the separator, whatever the relative part
         // was.
         if (volumePath == null) {
            return File.separator;
         } else {
            String separator = File.separator;
            String result = volumePath;
            if (volumePath.endsWith(separator)) {
               result = StringBuilders.dropChars(volumePath, 1, 0);
            }

            // For the id "primary:Download", volumeId is "primary" and treeParts[1] is "Download",
            // which is then passed to concatWith with the volume path and separator. An id with no
            // colon uses the separator as its relative part.
            String[] treeParts = DocumentsContract.getTreeDocumentId(uri).split(":");
            String relativePath;
            if (treeParts.length >= 2 && treeParts[1] != null) {
               relativePath = treeParts[1];
            } else {
               relativePath = separator;
            }

            if (relativePath.endsWith(separator)) {
               relativePath = StringBuilders.dropChars(relativePath, 1, 0);
            }

            // An empty relative part adds nothing. One that already starts with the separator is
            // concatenated directly, with no extra separator added.
            if (relativePath.length() > 0) {
               if (relativePath.startsWith(separator)) {
                  result = StringBuilders.concat(result, relativePath);
               } else {
                  result = StringBuilders.concatWith(result, separator, relativePath);
               }
            }

            return result;
         }
      }
   }
}
