package br.com.fennelor.classes.biblioteca;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers on java.time. Patterns are DateTimeFormatter patterns such as
 * "yyyy-MM-dd HH:mm:ss", the text form the DAOs write and read.
 */
public class BibliotecaDatas {

    /**
     * Formats a date with the given pattern. A null date gives null, so a DAO binds SQL NULL.
     */
    public static String format(LocalDateTime data, String formato) {
        if (data == null) {
            return null;
        }
        return data.format(DateTimeFormatter.ofPattern(formato));
    }

    /**
     * Parses text written with the given pattern. A pattern without a time part, such as
     * "yyyy-MM-dd", gives the start of that day.
     */
    public static LocalDateTime parse(String data, String formato) {
        TemporalAccessor lido = DateTimeFormatter.ofPattern(formato).parseBest(data, LocalDateTime::from, LocalDate::from);
        return lido instanceof LocalDateTime ? (LocalDateTime) lido : ((LocalDate) lido).atStartOfDay();
    }

    /**
     * Parses text whose pattern has both a date and a time part.
     */
    public static LocalDateTime parseWithTime(String data, String formato) {
        return LocalDateTime.parse(data, DateTimeFormatter.ofPattern(formato));
    }

    public static LocalDateTime toLocalDateTime(Date data) {
        return LocalDateTime.ofInstant(data.toInstant(), ZoneId.systemDefault());
    }

    /**
     * Whole days from the given date to today, counted on calendar days: 0 for today, 1 for
     * yesterday.
     */
    public static int calcularDiferencaDias(LocalDateTime data) {
        return (int) ChronoUnit.DAYS.between(data.toLocalDate(), LocalDate.now());
    }

    /**
     * True when the limit date lies before the reference date, i.e. the limit has passed.
     */
    public static boolean verificavencimento(Date dataLimite, Date dataReferencia) {
        return dataLimite.before(dataReferencia);
    }

    /**
     * Current time in the NF-e dhEmi form, e.g. "2024-01-02T10:00:00-03:00", built like
     * BuilderXMLNFCe's emission time: the local clock followed by the offset -03:00.
     */
    public static String getDataAtualFormatoNFe() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime()) + "-03:00";
    }
}
