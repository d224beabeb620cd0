package es.sytenex.rtve_news.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Guarda y lee objetos en ficheros con la serialización de Java.
 */
public class FileHelper {

    public static void writeToFile(Object object, String path) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * @return el objeto leído, o null si no se puede leer
     */
    public static Object readLocalConfig(String path) {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
