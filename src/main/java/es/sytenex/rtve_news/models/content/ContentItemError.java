/*
 * Declares an empty type with no fields or behaviour.
 */
package es.sytenex.rtve_news.models.content;

public class ContentItemError {
}
