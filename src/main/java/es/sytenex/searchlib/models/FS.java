package es.sytenex.searchlib.models;

/**
 * Field block of an R entry. Nothing in it is read, so Gson only skips its keys.
 */
public class FS {
}
