/*
 * Builds editable forms for an order and turns their editions back into string values. Field
 * definitions come from the order's checklist triples, each extended with the attachment and
 * thesaurus directory paths. Entries are loaded from the order's local store, and a missing store
 * file yields an empty store. valuesOf flattens each edition type to a list of strings, and
 * valueOf joins such a list with ";".
 */
package io.mitenix.monet.box.util;

import io.mitenix.alexandria.Scale;
import io.mitenix.alexandria.Timetag;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.ui.displays.DisplayHelper;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.OrderTypes.Checklist;
import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FieldDefinition;
import io.mitenix.monet.engine.edition.Form;
import io.mitenix.monet.engine.edition.FormDefinition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.LocalFormStore;
import io.mitenix.monet.engine.edition.editors.DateEdition;
import io.mitenix.monet.engine.edition.editors.ImageEdition;
import io.mitenix.monet.engine.edition.editors.NoteEdition;
import io.mitenix.monet.engine.edition.editors.NumberEdition;
import io.mitenix.monet.engine.edition.editors.OptionEdition;
import io.mitenix.monet.engine.edition.editors.OptionMultipleEdition;
import io.mitenix.monet.engine.edition.editors.SectionEdition;
import io.mitenix.monet.engine.edition.editors.StringEdition;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.NoSuchFileException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;

public class FormHelper {

    /**
     * Definitions and store are built independently from the same box and order, then combined
     * into one Form.
     */
    public static Form create(MonetBox box, Order order) {
        return new Form(formDefinition(box, order), store(box, order));
    }

    public static FormDefinition formDefinition(MonetBox box, Order order) {
        return new FormDefinition(fields(box, order).toArray(new FieldDefinition[0]));
    }

    public static Map<String, List<String>> values(Form form) {
        // Hidden editions are left out; two visible editions with the same name make toMap throw
        // IllegalStateException.
        return form.editions().stream().filter(e -> !e.isHidden()).collect(toMap(Edition::name, FormHelper::valuesOf));
    }

    public static String valueOf(Edition edition) {
        return valueOf(valuesOf(edition));
    }

    public static List<String> valuesOf(Edition edition) {
        // Sections report "true" when they hold content or are mandatory, so an empty optional
        // section gives "false"; this check comes before the emptiness test so a section always
        // yields one value.
        if (edition instanceof SectionEdition)
            return singletonList(String.valueOf(!edition.as(SectionEdition.class).isEmpty() || !edition.isOptional()));
        if (edition.isEmpty() || edition.isNull()) return emptyList();
        // Dates are written as day-scale Timetag values, and a null date yields no value.
        if (edition instanceof DateEdition) {
            LocalDate localDate = edition.as(DateEdition.class).get();
            return localDate != null ? singletonList(new Timetag(localDate, Scale.Day).value()) : emptyList();
        }
        if (edition instanceof ImageEdition) {
            ImageEdition.Image image = edition.as(ImageEdition.class).get();
            return image != null ? singletonList(image.label) : emptyList();
        }
        if (edition instanceof NoteEdition) {
            NoteEdition.Note note = edition.as(NoteEdition.class).get();
            return note != null ? singletonList(note.label) : emptyList();
        }
        // A number is turned into text with String.valueOf, so a null number becomes the text
        // "null".
        if (edition instanceof NumberEdition) return singletonList(String.valueOf(edition.as(NumberEdition.class).get()));
        if (edition instanceof OptionEdition) return singletonList(edition.as(OptionEdition.class).get());
        // Multiple options keep every selected entry as its own list element.
        if (edition instanceof OptionMultipleEdition) return asList(edition.as(OptionMultipleEdition.class).get());
        if (edition instanceof StringEdition) return singletonList(edition.as(StringEdition.class).get());
        // Edition types not matched above produce no values.
        return emptyList();
    }

    /**
     * Joins values with ";", so ["a", "b"] becomes "a;b" and an empty list becomes "".
     */
    public static String valueOf(List<String> values) {
        return String.join(";", values);
    }

    /**
     * One field definition per checklist field, named after the field, in the order of the triples
     * map.
     */
    private static List<FieldDefinition> fields(MonetBox box, Order order) {
        return checkListTriples(order).entrySet().stream()
                .map(e -> new FieldDefinition(e.getKey().name, triplesOf(box, e)))
                .collect(toList());
    }

    private static Map<String, String> triplesOf(MonetBox box, Map.Entry<Checklist.Field, Map<String, String>> e) {
        // Copies the triples so the added repository keys do not change the map returned by
        // DisplayHelper.
        Map<String, String> result = new HashMap<>(e.getValue());
        result.put("attachment-repository", box.archetype().definitions().orderTypes().attachmentsDirectory().getAbsolutePath());
        result.put("thesaurus-repository", box.archetype().definitions().orderTypes().thesaurusDirectory().getAbsolutePath());
        return result;
    }

    private static Map<Checklist.Field, Map<String, String>> checkListTriples(Order order) {
        return DisplayHelper.checkListTriples(order);
    }

    private static FormStore store(MonetBox box, Order order) {
        File directory = box.archetype().repository().workorders().getStoreDirectory(order.store());
        LocalFormStore result = new LocalFormStore(directory);
        try {
            // A store file that does not exist yet is treated as an empty store; any other read
            // failure is rethrown unchecked.
            result.load();
        } catch (NoSuchFileException ignored) {
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }
}
