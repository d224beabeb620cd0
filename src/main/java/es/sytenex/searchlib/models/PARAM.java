package es.sytenex.searchlib.models;

/**
 * One echoed request parameter of GSP. Nothing in it is read, so Gson only skips its keys.
 */
public class PARAM {
}
