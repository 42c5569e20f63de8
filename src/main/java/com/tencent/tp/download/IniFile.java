package com.tencent.tp.download;

import android.content.Context;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IniFile {

    protected Context context=null;
    private Map sections;
    private String path;
    private boolean loaded;

    /**
     * When loadNow is false, parsing waits until the first getValue call.
     */
    public IniFile(Context context, String filePath, boolean loadNow) {
        this.context = context;
        path = filePath;
        sections = new HashMap();
        if (loadNow) load(filePath);
    }

    /**
     * A thrown parse error leaves loaded false, so getValue tries again. A missing file still
     * counts as loaded.
     */
    private void load(String filePath) {
        try {
            parseFile(filePath);
            loaded = true;
        } catch(Exception e) {
            return;
        }
    }

    private void putValue(String section, String key, String value)
    {
        Map entries;
        if (!this.sections.containsKey(section)) {
          entries = new HashMap();
          this.sections.put(section, entries);
        } else {
          entries =  (Map) this.sections.get(section);
        }
        entries.put(key, value);
    }

    private void parseFile(String filePath)
      throws FileNotFoundException, IOException
    {
        if (!FileUtils.exists(filePath)) return;
        DataInputStream input = new DataInputStream(new FileInputStream(filePath));
        try {

        int index = 0;
        String section = null;
        String key = null;
        String value = null;

        while (true) {
            String fileContent = input.readLine();
            if (fileContent == null)
                break;
            //获取文本内容utf-8编码
            fileContent = new String(fileContent.getBytes("ISO-8859-1"), "UTF-8").trim(); //去除首尾空白

            int index1 = fileContent.indexOf("[");
            int index2 = fileContent.indexOf("]");
            // Any line that holds both brackets starts a section. Entries before the first header
            // are stored under a null section.
            if ((index1 != -1) && (index2 != -1)) {
                // If ']' comes before '[', substring throws and the whole load fails.
                section = fileContent.substring(index1 + 1, index2);
                continue;
            }
            index = fileContent.indexOf("=");
            if (index != -1) {
                // Splits at the first '='. Key and value keep any spaces around it, and a repeated
                // key overwrites the earlier one.
                key = fileContent.substring(0, index);
                value = fileContent.substring(index + 1);
                //把解析结果添加的sections对象
                putValue(section, key, value);
            }
        }
        } finally {
            input.close();
        }
    }

    public String getValue(String section, String key) {
      if (!this.loaded) this.load(this.path);
      if (this.sections.containsKey(section)) {
          Object entries = sections.get(section);
          if (((Map) entries).containsKey(key))
              return (String) ((Map) entries).get(key);
      }
      return null;
    }
}
