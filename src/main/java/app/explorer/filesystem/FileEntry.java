package app.explorer.filesystem;

import android.content.Context;

import java.util.List;

public interface FileEntry {

    FileEntry child(String name);

    FileEntry parent();

    boolean isReadable();

    boolean isWritable();

    /**
     * @return Vrai si le fichier est masqué
     */
    boolean isHidden();

    /**
     * @return Vrai si le fichier existe, false sinon
     */
    boolean exists();

    /**
     * @return Le chemin d'accès absolu réel
     */
    String path();

    /**
     * @return Le chemin d'accès absolu avec personnalisations pour affichage
     */
    String displayPath();

    /**
     * @return Vrai si l'objet est un dossier, faux sinon
     */
    boolean isDirectory();

    /**
     * @return La liste des entrées du dossier
     */
    List<FileEntry> listChildren();

    boolean isRemote();

    boolean isFile();

    String getName();

    String shortName();

    String describe(Context context);
}
