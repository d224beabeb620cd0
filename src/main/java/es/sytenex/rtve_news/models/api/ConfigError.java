package es.sytenex.rtve_news.models.api;

/**
 * Clase que representa un error en la recuperación de datos de la configuración.
 */
public class ConfigError {
}
