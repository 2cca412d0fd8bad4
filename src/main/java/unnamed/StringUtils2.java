package unnamed;

public final class StringUtils2 {

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
