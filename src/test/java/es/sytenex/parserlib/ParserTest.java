/*
 * Tests that the body parser splits an HTML body into an ordered list of elements: text between
 * markers, media elements from @@FOTO and @@MEDIA markers, visibility elements from @@media@@ and
 * @@media_visible@@, and tag elements for the tag names it is given. Each test passes a body and a
 * tag list to Parser.getParsedElements and compares one flattened string from describe, so a
 * single assertion checks the type, content, tag name and class of every element in order. The
 * last test also checks Parser.deleteHtmlTags.
 */
package es.sytenex.parserlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.sytenex.parserlib.ParsedElement.ParsedElementType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The body parser as the detail screen calls it: with blockquote, ul, ol and h2, then li for a
 * list's content.
 */
public class ParserTest {

    private static final ArrayList<String> BODY_TAGS = new ArrayList<>(Arrays.asList("blockquote", "ul", "ol", "h2"));

    /**
     * Builds one "TYPE:content|" entry per element, adding ":tagName:htmlClass" only for TAG
     * elements, as in "TAG:Sub:h2:ladillo|"; an empty list gives "".
     */
    private static String describe(List<ParsedElement> elements) {
        StringBuilder out = new StringBuilder();
        for (ParsedElement e : elements) {
            out.append(e.getType()).append(':').append(e.getContent());
            if (e.getType() == ParsedElementType.TAG) {
                out.append(':').append(e.getTagName()).append(':').append(e.getHtmlClass());
            }
            out.append('|');
        }
        return out.toString();
    }

    @Test
    public void eachMarkerKindBecomesItsElementInOrder() {
        String body = "<p>a</p>@@FOTO[11,advdes]<p>b</p>@@MEDIA[12,i]<p>c</p>@@MEDIA[13,v]<p>d</p>@@MEDIA[14,a]"
                + "<p>e</p>@@media@@<p>f</p>@@media_visible@@<p>g</p><h2 class=\"ladillo\">Sub</h2><p>h</p>"
                + "<blockquote>Quote</blockquote><p>i</p><ul><li>x</li><li>y</li></ul><p>j</p><ol><li>z</li></ol>";

        // The number before the comma becomes the content, and the letter after it picks the type:
        // i gives IMAGE, v VIDEO, a AUDIO. @@media@@ gives MEDIA_VISIBLE:0 and @@media_visible@@
        // gives MEDIA_VISIBLE:1. A tag without a class attribute reports "undefined".
        assertEquals("TEXT:<p>a</p>|IMAGE:11|TEXT:<p>b</p>|IMAGE:12|TEXT:<p>c</p>|VIDEO:13|TEXT:<p>d</p>|AUDIO:14|"
                        + "TEXT:<p>e</p>|MEDIA_VISIBLE:0|TEXT:<p>f</p>|MEDIA_VISIBLE:1|"
                        + "TEXT:<p>g</p>|TAG:Sub:h2:ladillo|TEXT:<p>h</p>|TAG:Quote:blockquote:undefined|"
                        + "TEXT:<p>i</p>|TAG:<li>x</li><li>y</li>:ul:undefined|TEXT:<p>j</p>|TAG:<li>z</li>:ol:undefined|",
                describe(Parser.getParsedElements(body, BODY_TAGS)));
    }

    @Test
    public void markersInAnyCaseAreNormalised() {
        // Lower- and mixed-case markers used to recurse without end.
        String body = "<p>a</p>@@foto[21,x]<p>b</p>@@Media@@<p>c</p>@@MEDIA_visible@@<p>d</p>@@Foto[22,y]";

        // The markers map as in upper case, so @@Media@@ also gives MEDIA_VISIBLE:0.
        assertEquals("TEXT:<p>a</p>|IMAGE:21|TEXT:<p>b</p>|MEDIA_VISIBLE:0|TEXT:<p>c</p>|MEDIA_VISIBLE:1|TEXT:<p>d</p>|IMAGE:22|",
                describe(Parser.getParsedElements(body, BODY_TAGS)));
    }

    @Test
    public void mediaAfterTheLastTextAndUnclosedTagsAreKept() {
        // After the last marker no empty TEXT element follows.
        assertEquals("TEXT:<p>a</p>|VIDEO:31|AUDIO:32|",
                describe(Parser.getParsedElements("<p>a</p>@@MEDIA[31,v]@@MEDIA[32,a]", BODY_TAGS)));
        // A tag without its closing tag stays in the text.
        assertEquals("TEXT:<p>a</p><blockquote>open|",
                describe(Parser.getParsedElements("<p>a</p><blockquote>open", BODY_TAGS)));
    }

    /**
     * When the body opens with a tag, an empty TEXT element comes first.
     */
    @Test
    public void aTagTakesTheClassOfItsOwnOpeningTagOnly() {
        // The class of a later element used to be taken.
        assertEquals("TEXT:|TAG:Sub:h2:undefined|TEXT:<p class=\"entradilla\">b</p>|",
                describe(Parser.getParsedElements("<h2>Sub</h2><p class=\"entradilla\">b</p>", BODY_TAGS)));
    }

    /**
     * The outer h2 yields the content "xy", without the inner span markup.
     */
    @Test
    public void nestedTagsOfTheSameNameDoNotEndTheOuterOneAtTheInnerOpening() {
        // The end was searched up to the inner opening tag, and the content cut there threw.
        assertEquals("TEXT:<p>a</p>|TAG:xy:h2:undefined|TEXT:<p>b</p>|",
                describe(Parser.getParsedElements("<p>a</p><h2><span>x<span>y</span></span></h2><p>b</p>", BODY_TAGS)));
        // Only the first element, the tag name of the second and the end of the last content are
        // checked, so the exact split around the inner list is left open.
        List<ParsedElement> nested = Parser.getParsedElements("<p>a</p><ul><li>x<ul><li>y</li></ul></li></ul><p>b</p>", BODY_TAGS);
        assertEquals("TEXT:<p>a</p>|", describe(nested.subList(0, 1)));
        assertEquals("ul", nested.get(1).getTagName());
        assertTrue(nested.get(nested.size() - 1).getContent().endsWith("<p>b</p>"));
    }

    @Test
    public void listItemsAndRemovedTags() {
        // With "li" as the only tag, neighbouring items give TAG elements with no TEXT between
        // them, and inner markup such as the b tag stays in the content.
        assertEquals("TAG:x:li:undefined|TAG:<b>y</b>:li:undefined|",
                describe(Parser.getParsedElements("<li>x</li><li><b>y</b></li>", new ArrayList<>(Arrays.asList("li")))));
        // Each listed tag is removed along with its content, leaving only the paragraphs.
        assertEquals("<p>a</p><p>b</p>",
                Parser.deleteHtmlTags("<p>a</p><iframe src=\"v\">frame</iframe><p>b</p><img src=\"i\"></img>",
                        new ArrayList<>(Arrays.asList("iframe", "img"))));
    }
}
