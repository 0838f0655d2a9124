/*
 * Parses an Atom entry unless the feed request excludes it, returning null in that case. An entry
 * is excluded when its id matches any exclude key, or when any category's second value equals a
 * key. Only entries that survive both checks reach the shared entry mapper, which may itself still
 * return null.
 */
package app.opds.model;

import com.ixrovel.opds.model.OpdsEntry;

import app.files.Pair2;
import app.xml.dom.XmlUtils;
import util.text.TextUtils2;

import java.util.List;

import org.w3c.dom.Node;

public final class FilteredEntryParser implements XmlUtils.NodeConverter<OpdsEntry> {

    public static final FilteredEntryParser INSTANCE = new FilteredEntryParser();

    @Override
    public OpdsEntry read(FeedRequest request, Node element) {
        OpdsEntry entry = null;
        if (element != null) {
            String tmpId = XmlUtils.getChildText(element, "http://www.w3.org/2005/Atom", "id");

            boolean foundMatch = false;
            // With no request or no key list, nothing is excluded. Null keys are skipped.
            if (request != null && request.excludeKeys != null) {
                for (String key : request.excludeKeys) {
                    // The id test uses TextUtils2.contains, while the category test below uses
                    // TextUtils2.areEqual.
                    if (key != null && TextUtils2.contains(tmpId, key)) {
                        foundMatch = true;
                        break;
                    }
                }
            }

            if (!foundMatch && request != null && request.excludeKeys != null) {
                // Categories are read only when the id test found no match, so id-excluded entries
                // skip this parsing.
                List<Pair2<String, String>> categories = XmlUtils.readChildList(element, "http://www.w3.org/2005/Atom", "category", OpdsNodeMappers.pairMapper);
                for (String key : request.excludeKeys) {
                    boolean klangMatch = false;
                    if (categories != null) {
                        for (Pair2<String, String> klang : categories) {
                            // Only the pair's second element is compared with the key, and the
                            // first match stops the scan.
                            if (TextUtils2.areEqual(klang.second, key)) {
                                klangMatch = true;
                                break;
                            }
                        }
                    }
                    if (klangMatch) {
                        foundMatch = true;
                        break;
                    }
                }
            }

            if (!foundMatch) {
                entry = OpdsNodeMappers.entryMapper.read(element);
            }
        }
        return entry;
    }

}
