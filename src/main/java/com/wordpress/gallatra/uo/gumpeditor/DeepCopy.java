/*
 * Makes an independent copy of an object graph by writing it to an in-memory object stream and
 * reading it back, so every object reachable from the argument has to be serializable.
 */
package com.wordpress.gallatra.uo.gumpeditor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Głęboka kopia obiektu przez serializację; pola transient trzeba potem odbudować.
 */
public class DeepCopy {

    /**
     * Any failure, for example a NotSerializableException from some object in the graph, prints
     * the stack trace and returns null, so callers have to handle null.
     */
    public static Object copy(Object orig) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(orig);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            return ois.readObject();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
