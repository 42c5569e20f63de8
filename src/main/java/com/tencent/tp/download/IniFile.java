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
     * When parLoad is false, parsing waits until the first getValue call.
     */
    public IniFile(Context paramContext, String paramString, boolean parLoad) {
        context = paramContext;
        path = paramString;
        sections = new HashMap();
        if (parLoad) load(paramString);
    }

    /**
     * A thrown parse error leaves loaded false, so getValue tries again. A missing file still
     * counts as loaded.
     */
    private void load(String filePath) {
        try {
            parseFile(filePath);
            loaded = true;
        } catch(Exception localException) {
            return;
        }
    }

    private void putValue(String paramString1, String paramString2, String paramString3)
    {
        Map localObject;
        if (!this.sections.containsKey(paramString1)) {
          localObject = new HashMap();
          this.sections.put(paramString1, localObject);
        } else {
          localObject =  (Map) this.sections.get(paramString1);
        }
        ((Map) localObject).put(paramString2, paramString3);
    }

    private void parseFile(String parFilePath)
      throws FileNotFoundException, IOException
    {
        if (!FileUtils.exists(parFilePath)) return;
        DataInputStream localBuffer = new DataInputStream(new FileInputStream(parFilePath));
        try {

        int index = 0;
        String section = null;
        String key = null;
        String value = null;

        while (true) {
            String fileContent = localBuffer.readLine();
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
            localBuffer.close();
        }
    }

    public String getValue(String paramString1, String paramString2) {
      if (!this.loaded) this.load(this.path);
      if (this.sections.containsKey(paramString1)) {
          Object localObject = sections.get(paramString1);
          if (((Map) localObject).containsKey(paramString2))
              return (String) ((Map) localObject).get(paramString2);
      }
      return null;
    }
}
