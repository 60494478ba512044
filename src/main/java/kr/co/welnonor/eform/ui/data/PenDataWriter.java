/*
 * Keeps pen settings as string pairs in a process-wide singleton, loading them from a properties
 * file in the app's private file area and writing them back on request. initialize must run before
 * addData or findDataByKey: it builds the map from the file, then adds empty values for the four
 * pen and color-list keys. writePenData copies the map into the Properties object and rewrites the
 * whole file. Without a context nothing is read or written, but the map still works in memory.
 */
package kr.co.welnonor.eform.ui.data;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import kr.co.welnonor.eform.ui.R;

import org.apache.log4j.Logger;

/**
 * 펜의 데이터와 관련된 내용을 읽고 쓰는 클래스
 */
public class PenDataWriter {
    private static final Logger Log = Logger.getLogger(PenDataWriter.class);

    private Context context = null;
    private Properties properties = null;

    private final String penDataFileName = "PenDataWriter.properties";

    private HashMap<String, String> penDataHashMap = null;

    private static volatile PenDataWriter instance;


    private PenDataWriter() {

    }

    public static PenDataWriter getInstance() {
        // Double-checked locking: the volatile field lets a thread that skips the lock still see a
        // fully built instance.
        if (instance == null) {
            synchronized (PenDataWriter.class) {
                if (instance == null) {
                    instance = new PenDataWriter();
                }
            }
        }
        return instance;
    }

    /**
     * 기본 데이터 초기화
     */
    private void initializeDefaultData() {
        // 현재 사용중인 필기구의 데이터
        if (!penDataHashMap.containsKey("drawing-pen")) {
            penDataHashMap.put("drawing-pen", "");
        }

        if (!penDataHashMap.containsKey("second-drawing-pen")) {
            penDataHashMap.put("second-drawing-pen", "");
        }

        if (!penDataHashMap.containsKey("recent-color-list")) {
            penDataHashMap.put("recent-color-list", "");
        }

        if (!penDataHashMap.containsKey("second-recent-color-list")) {
            penDataHashMap.put("second-recent-color-list", "");
        }
    }

    /**
     * 기본 프로퍼티 초기화
     */
    private void initializeProperties() {
        // Each initialize call replaces both collections, so entries added but not yet written are
        // lost.
        penDataHashMap = new HashMap<>();
        properties = new Properties();

        if (context == null) {
            return;
        }

        try {
            File file = context.getFileStreamPath(penDataFileName);
            // On first run the file is created empty, so load finds no keys and only the defaults
            // fill the map.
            if (file == null || !file.exists()) {
                // 기존에 파일이 존재하지 않을 경우 생성한다.
                file.createNewFile();
            }
            InputStream inputStream = new FileInputStream(file);
            try {
                // 프로퍼티 읽기
                properties.load(inputStream);
                // The map is fresh here, so it ends up holding exactly the stored keys.
                for (String s : properties.stringPropertyNames()) {
                    penDataHashMap.put(s, properties.getProperty(s, ""));
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            // A read failure is only logged; the map keeps whatever was loaded before it.
            Log.error(String.format(context.getString(R.string.clip_eform_error_code_0104), e.getMessage()), e);
        }
    }

    /**
     * 데이터 추가하기
     *
     * @param key   데이터의 키값
     * @param value 데이터의 값
     */
    public void addData(String key, String value) {
        penDataHashMap.put(key, value);
    }

    /**
     * 키 값을 이용해서 펜의 관련된 데이터 값을 리턴한다.
     *
     * @param key 데이터를 찾기 위한 키
     * @return 찾은 데이터
     */
    public String findDataByKey(String key) {
        // Returns null for an unknown key; after initialize the four default keys give at least an
        // empty string.
        return penDataHashMap.get(key);
    }

    /**
     * PenDataWriter 초기화
     *
     * @param context 유틸을 생성하는 화면의 컨텍스트
     */
    public void initialize(Context context) {
        this.context = context;

        initializeProperties();
        // Defaults run after loading and only fill missing keys, so saved values are never
        // replaced by empty strings.
        initializeDefaultData();
    }

    /**
     * 펜의 관련된 데이터를 properties 파일에 적는다.
     */
    public void writePenData() {
        if (context == null) {
            return;
        }

        // 프로퍼티에 데이터 쓰기
        try {
            for (String s : penDataHashMap.keySet()) {
                properties.setProperty(s, penDataHashMap.get(s));
            }
            File file = context.getFileStreamPath(penDataFileName);
            // Opening the stream truncates the file, so it is rewritten in full from the
            // properties.
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                properties.store(outputStream, "");
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            Log.error(String.format(context.getString(R.string.clip_eform_error_code_0105), e.getMessage()), e);
        }
    }
}
