package tts;

import static org.junit.Assert.assertEquals;

import app.pdf.search.PdfLocation;
import app.pdf.search.PdfSearchResult;
import app.pdf.search.PdfSearchStrategy;
import app.pdf.search.PdfTocItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The PDF reader's sentence splitting for text-to-speech (PdfSearchStrategy, what PdfiumEvtaTra.searchPage hands each
 * page's text to): the page's text is cut into sentences by the book language's rules, a chapter title of the table of
 * contents that begins a sentence is read on its own, and each sentence keeps its place on the page.
 */
public class SentenceBreakingTest {
    @Test
    public void pageTextIsCutIntoSentencesAndTheChapterTitleIsReadOnItsOwn() {
        String text = "Chapter Two The ball began. Did Natasha dance? She did.";
        PdfSearchResult page = new PdfSearchResult(text, 0, PdfLocation.factory.create(2, 10),
                PdfLocation.factory.create(2, 10 + text.length()), null, null, Collections.emptyList());
        List<PdfSearchResult> sentences = new PdfSearchStrategy("en_US").split(page,
                Arrays.asList(new PdfTocItem("Chapter Two", 2, null), new PdfTocItem("Did Natasha", 5, null)));
        List<String> texts = new ArrayList<>();
        for (PdfSearchResult sentence : sentences) texts.add(sentence.text);
        assertEquals(Arrays.asList("Chapter Two", " The ball began.", "Did Natasha dance?", "She did."), texts);
        assertEquals(10 + 28, sentences.get(2).getStartLocation2().getPosition());
        assertEquals(10 + 46, sentences.get(2).getEndLocation2().getPosition());
        assertEquals(2, sentences.get(3).getEndLocation2().getPage());
    }
}
