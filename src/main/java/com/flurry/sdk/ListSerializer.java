/*
 * Serializes a list as its int size followed by its elements, each handed to the wrapped element
 * serializer; read undoes write in the same order.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Writes and reads a list: its size, then each element with the element's serializer. */
public class ListSerializer<T> implements DataSerializer<List<T>> {
    private final DataSerializer<T> elementSerializer;

    public ListSerializer(DataSerializer<T> element) {
        elementSerializer = element;
    }

    @Override
    public void write(DataOutputStream out, List<T> list) throws IOException {
        out.writeInt(list.size());
        for (T element : list) {
            elementSerializer.write(out, element);
        }
    }

    @Override
    public List<T> read(DataInputStream in) throws IOException {
        // The size comes first so the loop knows how many elements to read: an int 3 followed by
        // three encoded elements gives a list of three.
        int size = in.readInt();
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(elementSerializer.read(in));
        }
        return list;
    }
}
