// Stand-in for cocos2d-android's ZwoptexParser (not the original code). Parses a Zwoptex atlas
// plist (XML) into {frames: {name: {frame: CGRect, offset: CGPoint, rotated: Boolean,
// sourceSize: CGSize}}, metadata: {..., scale: Float}}.
package org.cocos2d.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ZwoptexParser {

    @SuppressWarnings("unchecked")
    public static HashMap<String, Object> parseZwoptex(Reader reader)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        Object root = null;
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && !"plist".equals(parser.getName())) {
                root = readValue(parser);
                break;
            }
        }
        if (!(root instanceof HashMap)) {
            throw new XmlPullParserException("plist has no top-level dict");
        }
        HashMap<String, Object> plist = (HashMap<String, Object>) root;
        HashMap<String, Object> frames = new HashMap<String, Object>();
        Object rawFrames = plist.get("frames");
        if (rawFrames instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) rawFrames).entrySet()) {
                frames.put(e.getKey(), toFrame((Map<String, Object>) e.getValue()));
            }
        }
        HashMap<String, Object> metadata = new HashMap<String, Object>();
        if (plist.get("metadata") instanceof Map) {
            metadata.putAll((Map<String, Object>) plist.get("metadata"));
        }
        if (metadata.get("scale") instanceof Number) {
            metadata.put("scale", ((Number) metadata.get("scale")).floatValue());
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("frames", frames);
        result.put("metadata", metadata);
        return result;
    }

    /** Frame dicts come as strings "{{x,y},{w,h}}" (formats 1-3) or as numbers (format 0). */
    private static HashMap<String, Object> toFrame(Map<String, Object> d) {
        HashMap<String, Object> f = new HashMap<String, Object>();
        if (d.get("frame") instanceof String) {
            float[] r = numbers((String) d.get("frame"));
            f.put("frame", CGRect.make(r[0], r[1], r[2], r[3]));
            float[] o = numbers(String.valueOf(d.get("offset")));
            f.put("offset", o.length >= 2 ? CGPoint.ccp(o[0], o[1]) : CGPoint.zero());
            float[] s = numbers(String.valueOf(d.get("sourceSize")));
            f.put("sourceSize", s.length >= 2 ? CGSize.make(s[0], s[1]) : CGSize.make(r[2], r[3]));
        } else {
            float w = num(d, "width"), h = num(d, "height");
            f.put("frame", CGRect.make(num(d, "x"), num(d, "y"), w, h));
            f.put("offset", CGPoint.ccp(num(d, "offsetX"), num(d, "offsetY")));
            f.put("sourceSize", d.containsKey("originalWidth")
                    ? CGSize.make(Math.abs(num(d, "originalWidth")), Math.abs(num(d, "originalHeight")))
                    : CGSize.make(w, h));
        }
        f.put("rotated", Boolean.TRUE.equals(d.get("rotated")));
        return f;
    }

    private static float num(Map<String, Object> d, String key) {
        Object v = d.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : 0f;
    }

    private static float[] numbers(String s) {
        String[] parts = s.replaceAll("[{}\\s]", "").split(",");
        ArrayList<Float> values = new ArrayList<Float>();
        for (String p : parts) {
            if (p.length() > 0) {
                try {
                    values.add(Float.parseFloat(p));
                } catch (NumberFormatException e) {
                    // not a number: skipped
                }
            }
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /** Reads the element the parser stands on (a START_TAG) and leaves it on its END_TAG. */
    private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = parser.getName();
        if ("dict".equals(tag)) {
            HashMap<String, Object> dict = new HashMap<String, Object>();
            String key = null;
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                if ("key".equals(parser.getName())) {
                    key = parser.nextText();
                } else {
                    dict.put(key, readValue(parser));
                }
            }
            return dict;
        } else if ("array".equals(tag)) {
            ArrayList<Object> list = new ArrayList<Object>();
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                list.add(readValue(parser));
            }
            return list;
        } else if ("true".equals(tag) || "false".equals(tag)) {
            parser.nextTag();
            return Boolean.valueOf("true".equals(tag));
        } else if ("integer".equals(tag)) {
            return Integer.valueOf(parser.nextText().trim());
        } else if ("real".equals(tag)) {
            return Float.valueOf(parser.nextText().trim());
        } else {
            return parser.nextText();
        }
    }
}
