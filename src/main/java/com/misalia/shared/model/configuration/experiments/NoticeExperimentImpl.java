/*
 * Holds one notice experiment as a mutable bean: setters fill the five fields and the accessors
 * return them. equals, hashCode and toString all cover the same five fields. Because equality
 * follows the current field values, an instance changed after it is placed in a hash-based
 * collection can no longer be found there.
 */
package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.model.configuration.Notice;

import java.util.Date;
import java.util.List;

public class NoticeExperimentImpl implements NoticeExperiment {
    private String name;
    /**
     * A primitive double, so a ratio that is never set stays 0.0 rather than null.
     */
    private double ratio;
    private Notice notice;
    private List<Integer> everyAppLaunches;
    private Date noticeActivationDate;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass or any other NoticeExperiment implementation is
        // never equal to this one, even with identical fields. This keeps equals symmetric.
        if (o == null || NoticeExperimentImpl.class != o.getClass()) return false;

        NoticeExperiment that = (NoticeExperiment) o;

        if (name() != null ? !name().equals(that.name()) : that.name() != null) return false;
        // Uses Double.compare rather than ==, so two NaN ratios count as equal and 0.0 differs
        // from -0.0. This matches the bit-based hash of ratio below.
        if (Double.compare(ratio(), that.ratio()) != 0) return false;
        if (notice() != null ? !notice().equals(that.notice()) : that.notice() != null) return false;
        if (everyAppLaunches() != null ? !everyAppLaunches().equals(that.everyAppLaunches()) : that.everyAppLaunches() != null)
            return false;
        if (noticeActivationDate() != null ? !noticeActivationDate().equals(that.noticeActivationDate()) : that.noticeActivationDate() != null)
            return false;

        return true;
    }

    @Override
    public List<Integer> everyAppLaunches() {
        return everyAppLaunches;
    }

    @Override
    public int hashCode() {
        int result = name() != null ? name().hashCode() : 0;
        long temp;
        temp = Double.doubleToLongBits(ratio());
        // Folds the 64-bit pattern into 32 bits. For ratio 1.0 the bits are 0x3FF0000000000000;
        // XOR with the upper half shifted down gives 0x3FF000003FF00000, and the int cast keeps
        // 0x3FF00000.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (notice() != null ? notice().hashCode() : 0);
        result = 31 * result + (everyAppLaunches() != null ? everyAppLaunches().hashCode() : 0);
        result = 31 * result + (noticeActivationDate() != null ? noticeActivationDate().hashCode() : 0);
        return result;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public Notice notice() {
        return notice;
    }

    @Override
    public Date noticeActivationDate() {
        return noticeActivationDate;
    }

    @Override
    public double ratio() {
        return ratio;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * everyAppLaunches() and alter equals and hashCode results.
     */
    public void setEveryAppLaunches(List<Integer> everyAppLaunches) {
        this.everyAppLaunches = everyAppLaunches;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setNoticeActivationDate(Date noticeActivationDate) {
        this.noticeActivationDate = noticeActivationDate;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        return "NoticeExperiment{" +
                "name=" + name +
                ", ratio=" + ratio +
                ", notice=" + notice +
                ", everyAppLaunches=" + everyAppLaunches +
                ", noticeActivationDate=" + noticeActivationDate +
                '}';
    }
}
