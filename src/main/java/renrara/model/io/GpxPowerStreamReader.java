/*
 * Streams a GPX file through StAX and turns each track point that has a usable timestamp into a
 * PowerSample with watts, heart rate and cadence, and also picks a display title. readTrack makes
 * a single pass over the events. It tracks whether it is inside trk or trkpt and holds the values
 * of the current point. Leaf elements are consumed whole by readLeafText and converted by
 * parseTimestamp or parseNumberOrZero. A file without any non-empty power or watts element is
 * rejected with an IOException, even if it contains valid points.
 */
package renrara.model.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import renrara.model.entity.GpxTrackData;
import renrara.model.entity.PowerSample;

public class GpxPowerStreamReader {

    public GpxTrackData readTrack(Path gpxFile) throws IOException {
        // Streaming-Parser (StAX): kein JAXB/DOM-Laden des ganzen GPX-Baums in den Speicher
        XMLInputFactory inputFactory = createSecureFactory();

        List<PowerSample> samples = new ArrayList<>(2048);
        // getFileName is null for a root path, hence the fixed text; this fallback is used only
        // when no non-blank name element was taken.
        String fallbackTitle = gpxFile.getFileName() != null
                ? gpxFile.getFileName().toString()
                : "GPX-Aufzeichnung";
        String trackTitle = null;
        // Once a name inside trk has been taken, names outside trk no longer replace it. Names
        // inside trk still do, so the last non-empty one wins.
        boolean hasTrackLevelTitle = false;
        boolean foundAnyPowerTag = false;

        boolean inTrk = false;
        boolean inTrkpt = false;
        Instant currentTime = null;
        int currentWatts = 0;
        int currentHr = 0;
        int currentCad = 0;

        try (InputStream rawIn = new BufferedInputStream(Files.newInputStream(gpxFile))) {
            XMLStreamReader reader = inputFactory.createXMLStreamReader(rawIn);
            try {
                while (reader.hasNext()) {
                    int event = reader.next();
                    if (event == XMLStreamConstants.START_ELEMENT) {
                        // Because the factory is namespace-aware, getLocalName drops the prefix,
                        // so gpxtpx:power matches "power" like a plain power element. All
                        // comparisons also ignore case.
                        String localName = reader.getLocalName();
                        if ("trk".equalsIgnoreCase(localName)) {
                            inTrk = true;
                        } else if ("trkpt".equalsIgnoreCase(localName)) {
                            inTrkpt = true;
                            // Values are reset at each trkpt start, so a point without hr or cad
                            // gets 0 rather than the previous point's value.
                            currentTime = null;
                            currentWatts = 0;
                            currentHr = 0;
                            currentCad = 0;
                        } else if ("name".equalsIgnoreCase(localName) && !inTrkpt) {
                            // readLeafText moves the reader past the matching end tag, so the main
                            // loop never sees END_ELEMENT for name, time, power, hr or cad.
                            String candidate = readLeafText(reader);
                            if (!candidate.isEmpty() && (!hasTrackLevelTitle || inTrk)) {
                                trackTitle = candidate; // trk/name hat Vorrang vor metadata/name
                                if (inTrk) {
                                    hasTrackLevelTitle = true;
                                }
                            }
                        } else if (inTrkpt) {
                            // Wrapper elements such as extensions are not consumed, so the loop
                            // descends into them and still finds nested power, hr and cad elements
                            // while inTrkpt is set.
                            if ("time".equalsIgnoreCase(localName)) {
                                currentTime = parseTimestamp(readLeafText(reader));
                            } else if ("power".equalsIgnoreCase(localName) || "watts".equalsIgnoreCase(localName)) {
                                String rawPower = readLeafText(reader);
                                if (!rawPower.isEmpty()) {
                                    // The flag is set for any non-empty power text, even text that
                                    // parses to 0.
                                    foundAnyPowerTag = true;
                                    currentWatts = parseNumberOrZero(rawPower);
                                }
                            } else if ("hr".equalsIgnoreCase(localName)) {
                                currentHr = parseNumberOrZero(readLeafText(reader));
                            } else if ("cad".equalsIgnoreCase(localName)) {
                                currentCad = parseNumberOrZero(readLeafText(reader));
                            }
                            // Übrige Kindelemente von trkpt (extensions/TrackPointExtension/atemp usw.)
                            // werden übergangen
                        }
                    } else if (event == XMLStreamConstants.END_ELEMENT) {
                        String localName = reader.getLocalName();
                        if ("trkpt".equalsIgnoreCase(localName)) {
                            // Nur Punkte mit Zeitstempel übernehmen
                            if (currentTime != null) {
                                // A point whose time is missing or unparseable is dropped along
                                // with its power reading, yet that reading has already counted
                                // toward foundAnyPowerTag.
                                samples.add(new PowerSample(currentTime, currentWatts, currentHr, currentCad));
                            }
                            inTrkpt = false;
                        } else if ("trk".equalsIgnoreCase(localName)) {
                            inTrk = false;
                        }
                    }
                }
            } finally {
                // Closing an XMLStreamReader does not close the underlying input; the
                // try-with-resources on rawIn does that.
                reader.close();
            }
        } catch (XMLStreamException ex) {
            // Malformed XML is rethrown as IOException, so callers deal with a single exception
            // type.
            throw new IOException("Die GPX-Datei konnte nicht als gültiges XML gelesen werden: " + ex.getMessage(), ex);
        }

        if (!foundAnyPowerTag) {
            throw new IOException("Diese GPX-Datei enthält keine Watt-Leistungsdaten (weder power noch gpxtpx:power).");
        }

        String resolvedTitle = trackTitle != null && !trackTitle.isBlank() ? trackTitle : fallbackTitle;
        return new GpxTrackData(resolvedTitle, samples);
    }

    /**
     * Namespace-bewusster Reader ohne DTD-/ Fremd-Entity-Auflösung, da GPX-Dateien aus
     * nicht vertrauenswürdigen Quellen stammen können
     */
    private XMLInputFactory createSecureFactory() {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, true);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        return factory;
    }

    /**
     * Konsumiert das aktuelle (gerade als START_ELEMENT gelesene) Element bis zu seinem Ende und
     * liefert dessen gesammelten, getrimmten Textinhalt
     */
    private String readLeafText(XMLStreamReader reader) throws XMLStreamException {
        StringBuilder sb = new StringBuilder();
        // depth starts at 1 for the element that is already open. Nested children raise it, and
        // their text is appended too, so the content a, child b, end yields "ab".
        int depth = 1;
        while (reader.hasNext() && depth > 0) {
            int next = reader.next();
            if (next == XMLStreamConstants.CHARACTERS || next == XMLStreamConstants.CDATA) {
                sb.append(reader.getText());
            } else if (next == XMLStreamConstants.START_ELEMENT) {
                depth++;
            } else if (next == XMLStreamConstants.END_ELEMENT) {
                depth--;
            }
        }
        return sb.toString().trim();
    }

    /** GPX-{@code <time>}-Feld als ISO-8601-Instant, ersatzweise mit Zeitzonen-Offset (z. B. "+01:00") */
    private Instant parseTimestamp(String raw) {
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        try {
            // Instant.parse accepts only the UTC form ending in Z. A value with a numeric offset
            // fails here and is retried through OffsetDateTime.
            return Instant.parse(raw);
        } catch (DateTimeParseException instantParseFailure) {
            try {
                return OffsetDateTime.parse(raw).toInstant();
            } catch (DateTimeParseException ignored) {
                // An unparseable time yields null, which later causes the whole point to be
                // skipped.
                return null;
            }
        }
    }

    private int parseNumberOrZero(String raw) {
        if (raw == null || raw.isEmpty()) {
            return 0;
        }
        try {
            // Decimal text is rounded to the nearest whole number, e.g. "245.6" becomes 246 and
            // "150.5" becomes 151. Non-numeric text gives 0.
            return (int) Math.round(Double.parseDouble(raw));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }
}
