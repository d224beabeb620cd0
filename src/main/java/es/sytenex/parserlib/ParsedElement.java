/*
 * Holds one piece of parsed article content: a type, plus a content string that is either text or
 * an id. Tag elements also keep the tag name and HTML class.
 */
package es.sytenex.parserlib;

public class ParsedElement {

	public enum ParsedElementType {
		TEXT,
		IMAGE,
		VIDEO,
		AUDIO,
		TAG,
		UNKNOWN,
        MEDIA_VISIBLE
	}

	private ParsedElementType type;
	private String content;
	private String tagName;
	private String htmlClass;

	/**
	 * Used for every non-tag type. htmlClass keeps its default null here.
	 */
	public ParsedElement (ParsedElementType type, String content) {
		this.type = type;
		this.content = content;
		this.tagName = null;
	}

	public ParsedElement (ParsedElementType type, String content, String tagName, String htmlClass) {
		this.type = type;
		this.content = content;
		this.tagName = tagName;
		this.htmlClass = htmlClass;
	}

	public ParsedElementType getType() {
		return type;
	}

	public void setType(ParsedElementType type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getHtmlClass() {
		return htmlClass;
	}

	public void setHtmlClass(String htmlClass) {
		this.htmlClass = htmlClass;
	}

	@Override
	public String toString() {
		// Output starts with a newline and the type name. TEXT shows its content directly, the tag
		// form adds the tag name and class, every other type prints "Id -> " and the id, and a
		// null type gives "NULL".
		return	
			(	this.type == ParsedElementType.TEXT  ?  "\nTEXT \n" + content :
				this.type == ParsedElementType.IMAGE  ?  "\nIMAGE \nId -> " + content :
				this.type == ParsedElementType.AUDIO  ?  "\nAUDIO \nId -> " + content :
				this.type == ParsedElementType.VIDEO  ?  "\nVIDEO \nId -> " + content :
				this.type == ParsedElementType.TAG  ?  "\nTAG " + this.tagName + " class=" + this.htmlClass + " \nId -> " + content :
                this.type == ParsedElementType.MEDIA_VISIBLE  ?  "\nMEDIA_VISIBLE \nId -> " + content :
				this.type == ParsedElementType.UNKNOWN ?  "\nUNKNOWN \nId -> " + content :  "NULL"
			)			
		;
	}
}
