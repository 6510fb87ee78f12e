/*
 * Builds the text of a ZWO workout file for one workout: a fixed header with the escaped title and
 * description, then one element per segment in list order. Each segment becomes a Warmup,
 * Cooldown, Ramp or SteadyState element, with power factors printed to two decimals and an
 * optional cadence and cue text.
 */
package renrara.model.io;

import java.util.Locale;

import renrara.model.entity.SegmentType;
import renrara.model.entity.Workout;
import renrara.model.entity.WorkoutSegment;

/**
 * Isolierte Kapsel für das XML-Formatting von ZWO-Dateien.
 * Kapselt die rohe String-Builder-Logik vom File-IO.
 */
public class ZwoXmlFormatter {

    /**
     * Baut den vollständigen XML-String für eine Einheit zusammen.
     */
    public String formatToXml(Workout workout) {
        StringBuilder xml = new StringBuilder(2048);
        
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<workout_file>\n");
        xml.append("    <author>WATTR Pro</author>\n");
        xml.append("    <name>").append(escapeXml(workout.title())).append("</name>\n");
        xml.append("    <description>").append(escapeXml(workout.description())).append("</description>\n");
        xml.append("    <sportType>bike</sportType>\n");
        xml.append("    <workout>\n");

        for (WorkoutSegment seg : workout.segments()) {
            appendSegmentXml(xml, seg);
        }

        xml.append("    </workout>\n");
        xml.append("</workout_file>\n");

        return xml.toString();
    }

    /**
     * Mappt ein einzelnes abstraktes Segment auf das exakte ZWO-Tag.
     */
    private void appendSegmentXml(StringBuilder xml, WorkoutSegment seg) {
        // Locale.US forces a decimal point, so 0.75 prints as "0.75" even where the default locale
        // uses a comma.
        String pStart = String.format(Locale.US, "%.2f", seg.startPowerFactor());
        String pEnd = String.format(Locale.US, "%.2f", seg.endPowerFactor());
        // A cadence of zero or less leaves the attribute out entirely.
        String cadenceAttr = seg.targetCadenceRpm() > 0 ? " Cadence=\"" + seg.targetCadenceRpm() + "\"" : "";
        
        String tag;
        String powerAttrs;

        if (seg.type() == SegmentType.WARMUP) {
            tag = "Warmup";
            powerAttrs = "PowerLow=\"" + pStart + "\" PowerHigh=\"" + pEnd + "\"";
        } else if (seg.type() == SegmentType.COOLDOWN) {
            tag = "Cooldown";
            powerAttrs = "PowerLow=\"" + pStart + "\" PowerHigh=\"" + pEnd + "\"";
        } else if (seg.type() == SegmentType.RAMP || Math.abs(seg.startPowerFactor() - seg.endPowerFactor()) > 0.005) {
            tag = "Ramp";
            powerAttrs = "PowerLow=\"" + pStart + "\" PowerHigh=\"" + pEnd + "\"";
        } else {
            tag = "SteadyState";
            powerAttrs = "Power=\"" + pStart + "\"";
        }

        // A non-blank cue makes the element a container holding one textevent at offset 0;
        // otherwise the element is self-closing.
        if (seg.cueText() != null && !seg.cueText().isBlank()) {
            xml.append("        <").append(tag).append(" Duration=\"").append(seg.durationSeconds()).append("\" ")
               .append(powerAttrs).append(cadenceAttr).append(">\n");
            xml.append("            <textevent timeoffset=\"0\" message=\"").append(escapeXml(seg.cueText())).append("\"/>\n");
            xml.append("        </").append(tag).append(">\n");
        } else {
            xml.append("        <").append(tag).append(" Duration=\"").append(seg.durationSeconds()).append("\" ")
               .append(powerAttrs).append(cadenceAttr).append("/>\n");
        }
    }

    /**
     * Escaped reservierte XML-Zeichen; '&' wird dabei durch '+' ersetzt.
     */
    private String escapeXml(String text) {
        // Null text becomes an empty string. Double quotes are escaped because the cue is written
        // inside a double-quoted attribute.
        if (text == null) return "";
        // The ampersand must be replaced before the entity escapes. Running it later would turn
        // &quot; into +quot;.
        return text.replace("&", "+")
                   .replace("\"", "&quot;")
                   .replace("<", "&lt;")
                   .replace(">", "&gt;");
    }
}
