/*
 * Turns article source text into an ordered list of ParsedElement items, with text runs
 * alternating with media entries. @@FOTO[...] markers, @@media@@ and @@media_visible@@
 * placeholders, and, on request, whole HTML elements of chosen tags are first rewritten to a
 * single @@MEDIA[...] form. The source is then split on that form into text pieces, the markers
 * themselves are collected, and getParsedElement classifies each piece. Every method is static,
 * and the recursive rewrites search again from the start of the string on each call.
 */
package es.sytenex.parserlib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import es.sytenex.parserlib.ParsedElement.ParsedElementType;

public class Parser {


	public static ArrayList<ParsedElement> getParsedElements(String source) {
		ArrayList<ParsedElement> parsedElements = new ArrayList<ParsedElement>();

		String normalizedSource = normalizeFotos(source);

		ArrayList<String> textElements = getTextStrings(normalizedSource);
		ArrayList<String> mediaElements = getMediaStrings(normalizedSource);

		for(int i = 0; i < textElements.size(); i++) {
			parsedElements.add(getParsedElement(textElements.get(i)));
			if(i < mediaElements.size()) {
				parsedElements.add(getParsedElement(mediaElements.get(i)));
			}
		}

		return parsedElements;
	}


	public static ArrayList<ParsedElement> getParsedElements(String source, ArrayList<String> tags) {
		ArrayList<ParsedElement> parsedElements = new ArrayList<ParsedElement>();

		String normalizedSource = normalizeSource(source, tags);

		ArrayList<String> textElements = getTextStrings(normalizedSource);
		ArrayList<String> mediaElements = getMediaStrings(normalizedSource);

		int i;
		for(i = 0; i < textElements.size(); i++) {
			parsedElements.add(getParsedElement(textElements.get(i)));
			if(i < mediaElements.size()) {
				parsedElements.add(getParsedElement(mediaElements.get(i)));
			}
		}
		// Adds the markers that had no text piece before them, so in the example above VIDEO 2 is
		// kept here.
		if(mediaElements.size() > textElements.size()) {
            for(i =textElements.size(); i < mediaElements.size(); i++) {
                parsedElements.add(getParsedElement(mediaElements.get(i)));
            }
		}
		return parsedElements;
	}


	/**
	 * Rewrites photos first, then numbers the media placeholders from 0, then rewrites each listed
	 * tag in list order. An empty list leaves only the first two steps.
	 */
	public static String normalizeSource(String source, ArrayList<String> tags) {
		String normalizedSource = normalizeMedias(normalizeFotos(source), 0);
		for(String tag : tags) {
			normalizedSource = normalizeHtmlTag(normalizedSource, tag, tag);
		}
		return normalizedSource;
	}

	/**
	 * Replaces the first match in any case, keeping only the text before the first comma as the
	 * id, then recurses until none remain.
	 */
	private static String normalizeFotos(String source) {
		//@@FOTO[144372860001,advdes]
		String normalizedSource = source;
		Pattern p = Pattern.compile("@@FOTO\\[(.*?)\\]", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(source);
		boolean encontrar = m.find();
		if(encontrar){
			String aux=m.group(1);
			String[] array = aux.split(",");
			String mediaId = array[0];
			normalizedSource = normalizeFotos(m.replaceFirst("@@MEDIA[" + mediaId + ",i]"));
		}
		return normalizedSource;
	}

	private static String normalizeMedias(String source, int pos) {
		//@@MEDIA_VISIBLE@@
		String normalizedSource = source;
		Pattern p = Pattern.compile("@@media@@|@@media_visible@@", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(source);
		boolean encontrar = m.find();
		if(encontrar){
			normalizedSource = m.replaceFirst("@@MEDIA[" + pos + ",mvisible]");
			normalizedSource = normalizeMedias(normalizedSource, pos + 1);
		}
		return normalizedSource;
	}

    private static String normalizeHtmlTag(String source, String tag, String media) {
		int i = source.indexOf("<" + tag + " ");
		if(i == -1) {
			i = source.indexOf("<" + tag + ">");
		}
		if(i != -1) {
			String anterior = source.substring(0, i);
			String actual = source.substring(tag.length() + i + 1);
			int j = indexOfEnd(actual, tag);
			if(j != -1) {
				String nuevo = actual.substring(0, j);
                // Class is the class="..." of the opening tag itself; "undefined" if it has none.
                Pattern p = Pattern.compile("class=\"(.*?)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(actual.substring(0, actual.indexOf(">")));
                boolean encontrar = m.find();
                String clase="undefined";
                if (encontrar) {
                    clase=m.group(1);
                }
				// nuevo runs from just after "<tag" to just before the closing "tag>", for example
				// ` class="k">hi</`. The content lies between its first ">" and its last closing
				// marker, which here is the plain "</" branch, giving hi.
				if(nuevo.lastIndexOf("</" + tag) != -1) {
					nuevo = nuevo.substring(nuevo.indexOf(">") + 1, nuevo.lastIndexOf("</" + tag));
				} else if(nuevo.lastIndexOf("< /" + tag) != -1) {
					nuevo = nuevo.substring(nuevo.indexOf(">") + 1, nuevo.lastIndexOf("< /" + tag));
				} else if(nuevo.lastIndexOf("</ " + tag) != -1) {
					nuevo = nuevo.substring(nuevo.indexOf(">") + 1, nuevo.lastIndexOf("</ " + tag));
				} else {
					nuevo = nuevo.substring(nuevo.indexOf(">") + 1, nuevo.lastIndexOf("</"));
				}


                //quitamos span
                nuevo= deleteHtmlTagAndNoDeleteContent (nuevo,"span");

				actual = actual.substring(tag.length() + j + 1);



                // Line breaks in the content are dropped. The class follows a comma and a space,
                // which getParsedElement trims off.
                source = normalizeHtmlTag(anterior +
                        "@@MEDIA[" + nuevo.replaceAll("\\r|\\n", "")+ "," + media + ", " + clase + "]" + actual, tag, media);
			}
		}
		return source;
	}


	/**
	 * The index in actual of the "tag>" that closes the tag just opened; an inner opening tag of
	 * the same name is not the end. -1 if there is none.
	 */
	private static int indexOfEnd(String actual, String tag) {
		int j = actual.indexOf(tag + ">");
		// A candidate preceded by '<' is an opening "<tag>" and is skipped. With tag p and actual
		// ">a<p>b</p>c</p>", the result is index 8, inside the first "</p>", so the outer element
		// ends there.
		while(j > 0 && actual.charAt(j - 1) == '<') {
			j = actual.indexOf(tag + ">", j + 1);
		}
		return j;
	}

	/**
	 * A marker at the very start yields a leading empty piece, while empty pieces at the end are
	 * discarded by split.
	 */
	private static ArrayList<String> getTextStrings(String normalizedSource) {
		Pattern p = Pattern.compile("@@MEDIA\\[(.*?)\\]", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		String[] textStringsArray = p.split( normalizedSource);
		return new ArrayList<String>(Arrays.asList(textStringsArray));
	}

	//@@MEDIA[12345,i]
	//@@MEDIA[672456,v]
	//@@MEDIA[3456,a]	
	//@@MEDIA[a,b,c,i,v,e,d,a,e,d,e,a]
	//@@MEDIA[12345,span,ccc3bf]
	private static ArrayList<String> getMediaStrings(String normalizedSource) {
		Pattern p = Pattern.compile("@@MEDIA\\[(.*?)\\]", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(normalizedSource);
		boolean encontrar = m.find();
		ArrayList<String> mediaStrings = new ArrayList<String>();
		while (encontrar){

			mediaStrings.add(m.group());
			encontrar = m.find();
		}
		return mediaStrings;
	}



	private static ParsedElement getParsedElement(String element) {
		ParsedElement parsedElement = new ParsedElement(ParsedElementType.UNKNOWN, element);

		if(element.startsWith("@@MEDIA")) {
			Pattern p = Pattern.compile("@@MEDIA\\[(.*?)\\]", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(element);
			boolean encontrar = m.find();
			if(encontrar){
				String aux=m.group(1);
				String[] array = aux.split(",");
				String mediaId = array[0];
				// Suffixes are tested in this order on the whole marker, before the tag form, so
				// @@MEDIA[12345,i] gives IMAGE 12345. The id is the first comma-separated field.
				if( element.contains(",i]") ) {
					parsedElement = new ParsedElement(ParsedElementType.IMAGE, mediaId);
				} else if( element.contains(",a]") ) {
					parsedElement = new ParsedElement(ParsedElementType.AUDIO, mediaId);
				} else if( element.contains(",v]") ) {
					parsedElement = new ParsedElement(ParsedElementType.VIDEO, mediaId);
				} else if (element.contains(",mvisible]")){
                    parsedElement = new ParsedElement(ParsedElementType.MEDIA_VISIBLE, mediaId);
                }else if ( element.contains(",") ){
					mediaId="";
					// In the tag form, the last two fields are the tag and the class, and the rest
					// is rejoined with commas as the content. @@MEDIA[a,b,p, k] gives content a,b,
					// tag p and class k, while @@MEDIA[12,x] gives empty content and tag 12.
					for (int ii=0; ii < array.length-2; ii++){
						mediaId=mediaId+array[ii];
						if (ii<array.length-3){
							mediaId=mediaId+",";
						}
					}


					String tag =  array[array.length-2].replaceAll("]","");
					tag=tag.trim();

					String clase =  array[array.length-1].replaceAll("]","");
					clase=clase.trim();

					parsedElement = new ParsedElement(ParsedElementType.TAG, mediaId, tag, clase);
				} else {
					mediaId = m.group(1);
					parsedElement = new ParsedElement(ParsedElementType.UNKNOWN, mediaId);
				}


			}
		} else {
			parsedElement = new ParsedElement(ParsedElementType.TEXT, deleteTags(element));
		}
		return parsedElement;
	}




    public static String deleteHtmlTags(String source, ArrayList<String> tags) {
        String normalizedSource=source;
        for(String tag : tags) {
            normalizedSource = deleteHtmlTag(normalizedSource, tag);
        }
        return normalizedSource;
    }

    /**
     * Locates the element as normalizeHtmlTag does but cuts all of it out, from "<tag" through the
     * closing "tag>": a<b>x</b>c with tag b becomes ac.
     */
    private static String deleteHtmlTag(String source, String tag) {
		int i = source.indexOf("<" + tag + " ");
		if(i == -1) {
			i = source.indexOf("<" + tag + ">");
		}
		if(i != -1) {
			String anterior = source.substring(0, i);
			String actual = source.substring(tag.length() + 1 + i);
			int j = indexOfEnd(actual, tag);
			if(j != -1) {
				actual = actual.substring(tag.length() + 1+ j);
				source = deleteHtmlTag(anterior +
						actual, tag );
			}
		}
		return source;
	}



	/**
	 * Unwraps the elements but keeps their inner text: a<span class="k">x</span>b becomes axb.
	 */
	private static String deleteHtmlTagAndNoDeleteContent(String source, String tag) {
		int i = source.indexOf("<" + tag + " ");
		if(i == -1) {
			i = source.indexOf("<" + tag + ">");
		}
		if(i != -1) {
			String anterior = source.substring(0, i);
			String actual = source.substring(tag.length() + 1 + i);
			int j = indexOfEnd(actual, tag);
            String nuevo = "";
            if(j != -1) {
				nuevo = actual.substring(0, j);
				// Extraemos el texto de la etiqueta
				if(nuevo.lastIndexOf("</" + tag) != -1) {
					nuevo = nuevo.substring(nuevo.indexOf(">") + 1, nuevo.lastIndexOf("</" + tag));
				} else if(nuevo.lastIndexOf("< /" + tag) != -1) {
					nuevo = nuevo.substring(nuevo.indexOf(">") + 1, nuevo.lastIndexOf("< /" + tag));
				} else if(nuevo.lastIndexOf("</ " + tag) != -1) {
					nuevo = nuevo.substring(nuevo.indexOf(">") + 1, nuevo.lastIndexOf("</ " + tag));
				} else {
					nuevo = nuevo.substring(nuevo.indexOf(">") + 1, nuevo.lastIndexOf("</"));
				}
			}


			if(j != -1) {
				actual = actual.substring(tag.length() + 1+ j);
				source = deleteHtmlTagAndNoDeleteContent(anterior +
						nuevo + actual, tag );
			}

		}

		return source;
	}



    public static String deleteTags(String result) {

						///<p>@@(.*?)\[(.*?)\]<\/p>
						result = result.replaceAll("<p>@@(.*?)\\[(.*?)\\]<\\/p>", "");

						//@@(.*?)\[(.*?)\]
						result = result.replaceAll("@@(.*?)\\[(.*?)\\]", "");

            return result;
    }


}
