package net.bravatra.library.entity;

/**
 * 考勤统计：一个班级某天的应到人数(count)、实到人数(num)和缺勤人数(difference)。
 */
public class StatisticsInfo extends Entity {
    private String classname;
    private int count;
    private int num;
    private int difference;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getDifference() {
        return difference;
    }

    public void setDifference(int difference) {
        this.difference = difference;
    }
}
