/*
 * Checks the ZWO XML that ZwoXmlFormatter writes for a workout: which tag each segment type gets,
 * how numbers are printed, when Cadence attributes and text events appear, and how text is
 * escaped. The result must be well-formed XML.
 */
package renrara.model.io;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;

import renrara.model.entity.SegmentType;
import renrara.model.entity.TrainingGoal;
import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutSegment;

class ZwoXmlFormatterTest {

    @Test
    void segmentsGetTheirZwoTagsAndTextIsEscaped() throws Exception {
        Workout workout = new Workout("Attacke & Flucht <1>", "RACE", TrainingGoal.RACE_CRAFT, "Sag \"los\"",
                List.of(new WorkoutSegment(300, 0.45, 0.75, 88, SegmentType.WARMUP, "Los <jetzt>"),
                        new WorkoutSegment(120, 0.9, 0.9, 0, SegmentType.STEADY, " "),
                        new WorkoutSegment(60, 0.8, 1.0, 95, SegmentType.INTERVAL_WORK, null),
                        new WorkoutSegment(60, 0.7, 0.7, 90, SegmentType.RAMP, null),
                        new WorkoutSegment(200, 0.5, 0.5, 85, SegmentType.COOLDOWN, null)));
        // A German default locale would print decimal commas, so the decimal points asserted below
        // show that formatting ignores the locale. The finally block restores the locale for later
        // tests.
        Locale previous = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        String xml;
        try {
            xml = new ZwoXmlFormatter().formatToXml(workout);
        } finally {
            Locale.setDefault(previous);
        }

        // In the name, "&" is replaced by "+" instead of being escaped, while "<" and ">" are
        // escaped.
        assertTrue(xml.contains("<name>Attacke + Flucht &lt;1&gt;</name>"));
        assertTrue(xml.contains("<description>Sag &quot;los&quot;</description>"));
        // A non-blank cue becomes a nested textevent at offset 0 with an escaped message. Power
        // factors always print with two decimals.
        assertTrue(xml.contains("<Warmup Duration=\"300\" PowerLow=\"0.45\" PowerHigh=\"0.75\" Cadence=\"88\">\n"
                + "            <textevent timeoffset=\"0\" message=\"Los &lt;jetzt&gt;\"/>\n        </Warmup>"));
        // Cadence 0 drops the Cadence attribute, and a blank cue gives a self-closing tag with no
        // text event.
        assertTrue(xml.contains("<SteadyState Duration=\"120\" Power=\"0.90\"/>"));
        // INTERVAL_WORK is written as a Ramp with both power bounds.
        assertTrue(xml.contains("<Ramp Duration=\"60\" PowerLow=\"0.80\" PowerHigh=\"1.00\" Cadence=\"95\"/>"));
        // A RAMP with equal bounds is still written as a Ramp, not as SteadyState.
        assertTrue(xml.contains("<Ramp Duration=\"60\" PowerLow=\"0.70\" PowerHigh=\"0.70\" Cadence=\"90\"/>"));
        assertTrue(xml.contains("<Cooldown Duration=\"200\" PowerLow=\"0.50\" PowerHigh=\"0.50\" Cadence=\"85\"/>"));
        // Parsing throws if the XML is not well-formed, which fails the test.
        DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }
}
