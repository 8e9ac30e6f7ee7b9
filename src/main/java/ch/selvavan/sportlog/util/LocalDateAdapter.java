/*
 * Lets Gson write LocalDate values as their ISO text and read them back with LocalDate.parse, with
 * JSON null mapped to null in both directions.
 */
package ch.selvavan.sportlog.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.LocalDate;

/**
 * Gson adapter that stores a LocalDate as ISO text (yyyy-MM-dd); null stays null.
 */
public class LocalDateAdapter extends TypeAdapter<LocalDate> {

    @Override
    public void write(JsonWriter out, LocalDate value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.toString());
        }
    }

    @Override
    public LocalDate read(JsonReader in) throws IOException {
        // The null token must be consumed with nextNull, otherwise the reader would stay on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Text not in yyyy-MM-dd form makes parse throw a DateTimeParseException.
        return LocalDate.parse(in.nextString());
    }
}
