/*
 * Declares one string constant naming the app's own C2D_MESSAGE permission.
 */
package es.sytenex.rtve_news;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "es.sytenex.rtve_news.permission.C2D_MESSAGE";
  }
}
