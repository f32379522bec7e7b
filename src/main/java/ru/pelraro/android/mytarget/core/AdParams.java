package ru.pelraro.android.mytarget.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * What an ad request asks for: the slot, the formats (section names) and custom params.
 */
public class AdParams {
    private int slotId;
    private ArrayList<String> formats;
    private CustomParams customParams = new CustomParams();

    public AdParams(int slotId, String... formats) {
        this.slotId = slotId;
        this.formats = new ArrayList<>(Arrays.asList(formats));
    }

    public int getSlotId() {
        return slotId;
    }

    public ArrayList<String> getFormats() {
        return formats;
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    /**
     * Extra query params of the ad request.
     */
    public static class CustomParams {
        private HashMap<String, String> data = new HashMap<>();

        public void setCustomParam(String key, String value) {
            data.put(key, value);
        }

        public void putDataTo(Map<String, String> map) {
            map.putAll(data);
        }
    }
}
