package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Writes and reads a list: its size, then each element with the element's serializer. */
public class ListSerializer<T> implements DataSerializer<List<T>> {
    private final DataSerializer<T> a;

    public ListSerializer(DataSerializer<T> element) {
        a = element;
    }

    @Override
    public void a(DataOutputStream out, List<T> list) throws IOException {
        out.writeInt(list.size());
        for (T element : list) {
            a.a(out, element);
        }
    }

    @Override
    public List<T> a(DataInputStream in) throws IOException {
        int size = in.readInt();
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(a.a(in));
        }
        return list;
    }
}
