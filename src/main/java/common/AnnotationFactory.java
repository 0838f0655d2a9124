package common;

import android.util.Log;

import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.AnnotationKind;
import com.hw.cookie.notebook.model.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/** A merged holder of static helpers: annotations, checks, text, paths, checksums and file encryption. */
public final class AnnotationFactory {

    /**
     * The tile of a page whose image (natural size) is shown in a view: the cropped part (margin, image pixels) is
     * fit into the view, the page scaled alike.
     */
    public static app.model2.PageTile createPageTile(com.hw.jpaper.util.PRectangle imageSize, int viewWidth, int viewHeight,
            com.hw.jpaper.util.PRectangle margin) {
        if (margin.width <= 0 || margin.height <= 0 || imageSize.width <= 0 || imageSize.height <= 0) {
            return new app.model2.PageTile(viewWidth, viewHeight);
        }
        float scale = Math.min((float) viewWidth / margin.width, (float) viewHeight / margin.height);
        com.hw.jpaper.util.PRectangle bounds = new com.hw.jpaper.util.PRectangle(Math.round(margin.x * scale),
                Math.round(margin.y * scale), Math.round(margin.width * scale), Math.round(margin.height * scale));
        return new app.model2.PageTile(Math.round(imageSize.width * scale), Math.round(imageSize.height * scale), bounds);
    }

    /** The library's file explorer (add books from the device's folders): offered in every edition. */
    public static boolean isExplorerEnabled() {
        return true;
    }

    /** The library's automatic import (search the device for books): offered in every edition. */
    public static boolean isImportEnabled() {
        return true;
    }

    /** The folders that the automatic import searches can be chosen: goes with the automatic import. */
    public static boolean canSelectImportFolders() {
        return isImportEnabled();
    }

    private AnnotationFactory() {
    }

    public static Annotation create(AnnotationKind kind) {
        return kind == AnnotationKind.HIGHLIGHT ? new com.hw.cookie.ebookreader.model.Highlight() : new Annotation(kind);
    }

    public static Annotation forKind(AnnotationKind kind) {
        return create(kind);
    }

    public static Annotation createAnnotation(AnnotationKind kind) {
        return create(kind);
    }

    /** A note holding content of the given type. */
    public static Annotation create(ContentType contentType) {
        Annotation annotation = new Annotation(AnnotationKind.NOTE_ONLY);
        annotation.contentType = contentType;
        return annotation;
    }

    public static Annotation forNoteContent(ContentType contentType) {
        return create(contentType);
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEven(int value) {
        return value % 2 == 0;
    }

    /** Lower case, without accents: the form used to compare and look up words and paths. */
    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.ROOT);
    }

    /** The file's canonical path (its absolute path when that fails). */
    public static String normalizedPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    public static String displayPath(File file) {
        return normalizedPath(file);
    }

    /** The sql followed by count numbered placeholders from ?first, and the closing parenthesis. */
    public static String appendPlaceholders(String sql, int count, int first) {
        StringBuilder sb = new StringBuilder(sql);
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append('?').append(first + i);
        }
        return sb.append(")").toString();
    }

    public static String withPlaceholders(String sql, int count) {
        return appendPlaceholders(sql, count, 1);
    }

    /** The file's MD5 in the form the library stores and compares ("md5://" + hex; null when it can't be read). */
    public static String computeMd5(File file) {
        String md5 = computeChecksum(file);
        return md5 == null ? null : "md5://" + md5;
    }

    /** Hex MD5 of the file's content (null when it can't be read). */
    public static String computeChecksum(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | GeneralSecurityException e) {
            Log.w("AnnotationFactory", "checksum of " + file + ": " + e.getMessage());
            return null;
        }
    }

    public static String checksum(File file) {
        return computeChecksum(file);
    }

    public static String computeHash(File file) {
        return computeChecksum(file);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Writes a new secret key of the algorithm to the output. */
    public static void generateKey(String algorithm, OutputStream keyOut) {
        try {
            keyOut.write(KeyGenerator.getInstance(algorithm).generateKey().getEncoded());
            keyOut.close();
        } catch (IOException | GeneralSecurityException e) {
            Log.e("AnnotationFactory", "generateKey: " + e.getMessage());
        }
    }

    /** Encrypts the text with the key read from keyIn, and writes it to out. */
    public static void encrypt(String algorithm, String transformation, InputStream keyIn, OutputStream out, String text) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(readAll(keyIn), algorithm));
            out.write(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            out.close();
        } catch (IOException | GeneralSecurityException e) {
            Log.e("AnnotationFactory", "encrypt: " + e.getMessage());
        }
    }

    /** Decrypts the content of in with the key read from keyIn: the text. */
    public static Object decrypt(String algorithm, String transformation, InputStream keyIn, InputStream in) throws IOException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(readAll(keyIn), algorithm));
        return new String(cipher.doFinal(readAll(in)), StandardCharsets.UTF_8);
    }

    /** Reads drawn notes written by {@link #serialize}: models, their strokes (color, width) and points. Empty if null. */
    public static java.util.List<common.ink.model.glyph.data.GlyphModel> parse(byte[] data) {
        java.util.List<common.ink.model.glyph.data.GlyphModel> models = new java.util.ArrayList<>();
        if (data == null || data.length == 0) return models;
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(data))) {
            int modelCount = in.readInt();
            for (int m = 0; m < modelCount; m++) {
                common.ink.model.glyph.data.GlyphModel model = new common.ink.model.glyph.data.GlyphModel();
                int partCount = in.readInt();
                for (int p = 0; p < partCount; p++) {
                    common.ink.model.glyph.data.GlyphPart part = new common.ink.model.glyph.data.GlyphPart();
                    part.color = new common.ink.model.ColorValue(in.readInt());
                    part.strokeWidth = in.readInt();
                    int pointCount = in.readInt();
                    for (int i = 0; i < pointCount; i++) {
                        part.points.add(new common.ink.model.glyph.data.GlyphPoint(in.readShort(), in.readShort(), in.readFloat(), in.readLong()));
                    }
                    model.parts.add(part);
                }
                models.add(model);
            }
        } catch (IOException e) {
            Log.e("AnnotationFactory", "parse: bad drawing data", e);
        }
        return models;
    }

    /** Writes drawn notes in the form that {@link #parse} reads. */
    public static byte[] serialize(java.util.List<common.ink.model.glyph.data.GlyphModel> models) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(bytes)) {
            out.writeInt(models.size());
            for (common.ink.model.glyph.data.GlyphModel model : models) {
                out.writeInt(model.parts.size());
                for (common.ink.model.glyph.data.GlyphPart part : model.parts) {
                    out.writeInt(part.color == null ? 0 : part.color.value);
                    out.writeInt(part.strokeWidth);
                    out.writeInt(part.points.size());
                    for (common.ink.model.glyph.data.GlyphPoint point : part.points) {
                        out.writeShort(point.x);
                        out.writeShort(point.y);
                        out.writeFloat(point.pressure);
                        out.writeLong(point.timestamp);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Reads an XDXF fragment (a word's article) into the dictionary's current word. */
    public static void parseDictionary(dictionary.xdxf.XdxfDictionary dictionary, java.io.InputStream in) throws Exception {
        javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser()
                .parse(in, new dictionary.xdxf.XdxfHandler(dictionary, false, new dictionary.xdxf.XdxfConfig()));
    }

    /** A tile of the whole page, scaled (keeping its ratio) to fit maxWidth x maxHeight. */
    public static app.model2.PageTile createTile(com.hw.jpaper.util.PRectangle pageSize, int maxWidth, int maxHeight) {
        double scale = Math.min(maxWidth / (double) Math.max(1, pageSize.width), maxHeight / (double) Math.max(1, pageSize.height));
        int width = Math.max(1, (int) (pageSize.width * scale));
        int height = Math.max(1, (int) (pageSize.height * scale));
        return new app.model2.PageTile(width, height);
    }
}
