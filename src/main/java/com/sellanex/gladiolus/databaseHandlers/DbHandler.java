/*
 * Keeps the app's local SQLite cache of school data: the user profile, timetable, attendance, exam
 * marks, children, notes, homework, remarks, the class list, last-seen dates, school endpoint
 * paths, favourite remarks and notifications. SQLiteOpenHelper builds the schema in onCreate and
 * brings version 1 databases forward in onUpgrade; after that, each public method opens the
 * database, runs one read or write and mostly closes it before returning. Many methods named
 * update* are upserts: they query for an existing row by some key column, then update it or insert
 * a new one. Attendance and marks use two levels: a header row with an autoincrement key is
 * inserted first, its key is read back by its identifying columns, and per-student data rows are
 * then written with that key. Almost every column is TEXT, so callers must pass dates, times and
 * ids in the same string form they later query with.
 */
package com.sellanex.gladiolus.databaseHandlers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sellanex.gladiolus.dlogic.AttendanceData;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.ExamSubmitMarksData;
import com.sellanex.gladiolus.dlogic.HomeworkDataSqlite;
import com.sellanex.gladiolus.dlogic.NotesData;
import com.sellanex.gladiolus.dlogic.NotificationData;
import com.sellanex.gladiolus.dlogic.RemarksDataSqlite;
import com.sellanex.gladiolus.dlogic.StatsData;
import com.sellanex.gladiolus.dlogic.TimeTableData;

import java.util.ArrayList;

/**
 * This class is used to manage all database tables needed in this Application.
 */
public class DbHandler extends SQLiteOpenHelper
{
	/***Database name and version***/
	private static final int DATABASE_VERSION = 3;
	/**
	 * File name and schema version passed to SQLiteOpenHelper; opening a database stored with a
	 * lower version runs onUpgrade, which has steps only for versions below 2, so a version 2
	 * database moves to 3 without any statements.
	 */
	private static final String DATABASE_NAME = "schoolStuffDb";

	/** Table headers used in Whole Application. **/
	private static final String TABLE_PROFILE = "profile";
	/**
	 * Table names go straight into the SQL text; changing a value here points the code at a new
	 * table while installed databases keep the old one, unless onUpgrade renames or recreates it.
	 */
	private static final String TABLE_TIMETABLE = "timetable";
	private static final String TABLE_ATTENDANCE = "attendance";
	private static final String TABLE_ATTENDANCE_DATA = "attendance_data";
	private static final String TABLE_MARKS = "marks";
	private static final String TABLE_MARKS_DATA = "marks_data";
	private static final String TABLE_MY_CHILDRENS = "my_childrens";
	private static final String TABLE_MY_NOTES = "my_notes";
	private static final String TABLE_HOMEWORKS = "homeworks";
	private static final String TABLE_REMARKS = "remarks";
	private static final String TABLE_MY_CLASS = "my_class";
	private static final String TABLE_STATS = "stats";
	private static final String TABLE_SCHOOL = "school";
	private static final String TABLE_FAV_REMARKS = "fav_remark";
	private static final String TABLE_NOTIFICATION_DATA = "notification";

	/**
	 * Notification table columns; getTitleData and getMessageData spell "title" and "message"
	 * literally in their SELECT, so these values and those queries must change together.
	 */
	private static final String TITLE_DATA = "title";
	private static final String MESSAGE_DATA = "message";


	/** default remark **/
	private static final String REMARK_1 = "Homework not done";
	/**
	 * The three default remarks are inserted into fav_remark both on fresh creation and when
	 * upgrading from version 1, so the favourites list starts with them either way.
	 */
	private static final String REMARK_2 = "Help to increase the academic";
	private static final String REMARK_3 = "Daily coming late";

	/***Columns in TABLE_PROFILE and TABLE_ATTENDANCE.***/
	private static final String KEY_SRNO = "srno";
	/**
	 * KEY_SRNO is used only by the attendance tables; the other three are the profile columns, and
	 * isSameUser matches against KEY_USERID.
	 */
	private static final String KEY_USERNAME = "username";
	private static final String KEY_USERROLE = "userrole";
	private static final String KEY_USERID = "userid";

	/*******Columns in TABLE_TIMETABLE******/
	private static final String KEY_STANDARDNAME = "standard";
	/**
	 * The stored column name is spelled "divison"; existing databases use that spelling, so it
	 * cannot be corrected here alone.
	 */
	private static final String KEY_DIVISONNAME = "divison";
	private static final String KEY_WEEKDAYNAME = "weekday";
	private static final String KEY_SUBJECTNAME = "subject";
	private static final String KEY_LECTURE_NO = "lecture_no";
	private static final String KEY_STD_DIV_ID = "std_div_id";
	private static final String KEY_STD_DIV_NAME = "std_div_name";
	private static final String KEY_SUBJECT_ID = "subject_id";
	private static final String KEY_STARTTIME = "starttime";
	private static final String KEY_ENDTIME = "endtime";
	/**
	 * Stored by addTimeTable; the two timetable readers select it but do not copy it into
	 * TimeTableData.
	 */
	private static final String KEY_IS_RECESS = "is_recess";
	private static final String KEY_TEACHER_ID = "teacher_id";
	/**
	 * Both flags are stored as the strings "true" or "false" by addTimeTable and turned back into
	 * booleans by comparing against "true", ignoring case.
	 */
	private static final String KEY_HW_FLAG = "hw_flag";
	private static final String KEY_REMARK_FLAG = "remark_flag";

	/*******Columns in TABLE_MY_CLASS******/
	private static final String KEY_STD_NAME = "std_name";
	/**
	 * KEY_STD_DIV_ID, shared by many tables, is the lookup key for my_class in updateClass,
	 * clearMyClass and getStandardId.
	 */
	private static final String KEY_DIV_ID = "div_id";
	private static final String KEY_DIV_NAME = "div_name";

	/** columns in TABLE_ATTENDANCE **/
	private static final String KEY_DATE = "att_date";
	/**
	 * Defaults to 'N' in both the attendance and marks header tables.
	 */
	private static final String KEY_PUBLISHED = "published";

	/** columns in TABLE_ATTENDANCE_DATA **/
	private static final String KEY_STATUS = "status";

	/** columns in TABLE_MARKS **/
	private static final String KEY_EXAM_ID = "exam_id";
	/**
	 * A marks header row is found by the triple exam type, subject and std_div id; getExamId turns
	 * that triple into the autoincrement exam id.
	 */
	private static final String KEY_EXAM_TYPE_ID = "exam_type_id";

	/** columns in TABLE_MARKS_DATA **/
	private static final String KEY_TOTAL_MARKS = "total_marks";
	/**
	 * Marks values are stored as TEXT, so non-numeric entries can be kept; the category update
	 * path in addMarks uppercases them.
	 */
	private static final String KEY_MARKS_OBTAINED = "marks_obtained";
	private static final String KEY_CATEGORY_ID = "category_id";
	private static final String KEY_CATEGORY_NAME = "category_name";
	private static final String KEY_MAX_MARKS = "max_marks";
	private static final String KEY_MIN_MARKS = "min_marks";
	private static final String KEY_GROUP_ID = "group_id";
	/**
	 * The category and group columns were added to marks_data in the version 1 to 2 upgrade; rows
	 * that existed before it hold NULL in them.
	 */
	private static final String KEY_GROUP_NAME = "group_name";

	/** columns in TABLE TABLE_MY_CHILDRENS **/
	private static final String KEY_STD_DIV_ROLL_ID = "std_div_roll_id";
	private static final String KEY_STUDENT_ID = "student_id";
	/**
	 * Columns of my_childrens; updateChild finds a child by KEY_STD_DIV_ROLL_ID and
	 * updateProfilePic by KEY_STUDENT_ID.
	 */
	private static final String KEY_STUDENT_NAME = "student_name";
	private static final String KEY_ROLLNO = "rollno";
	private static final String KEY_PROFILE_PIC = "profile_pic";
	private static final String KEY_PROFILE_PIC_PATH = "profile_pic_path";
	private static final String KEY_STD_ID = "std_id";
	private static final String KEY_GENDER = "gender";
	private static final String KEY_MOBILE_NO = "mobile";
	/**
	 * Stored column names can differ from the constant names, as with "bg" here; SQL and cursor
	 * lookups always go through the constants.
	 */
	private static final String KEY_BLOOD_GROUP = "bg";
	private static final String KEY_RESIDENTIAL_ADDRESS = "address";
	private static final String KEY_CITY = "city";
	private static final String KEY_STATE = "state";
	private static final String KEY_COUNTRY = "country";
	private static final String KEY_NATIONALITY = "nationality";

	/** columns in TABLE_MY_NOTES **/
	private static final String KEY_NOTE_ID = "note_id";
	private static final String KEY_NOTE_STD_DIV_TITLE = "note_std_div_title";
	/**
	 * Notes are stored with their own date and a start/end time, and getAllNotes(date, start, end)
	 * selects by exact equality on those three strings.
	 */
	private static final String KEY_NOTE_TITLE = "note_title";
	private static final String KEY_NOTE_DESCRIPTION = "note_desc";
	private static final String KEY_NOTE_REMINDER_DATE = "reminder_date";
	private static final String KEY_NOTE_REMINDER_TIME = "reminder_time";
	private static final String KEY_NOTE_TIME = "note_time";
	private static final String KEY_NOTE_DATE = "note_date";
	private static final String KEY_START_TIME = "start_time";
	private static final String KEY_END_TIME = "end_time";

	/** columns in TABLE_SCHOOL **/
	private static final String KEY_BACKEND_PATH = "backend_path";
	/**
	 * The school table holds one logical row of endpoint paths, written by insertSchoolDetails and
	 * read back one column at a time by the four getters.
	 */
	private static final String KEY_TEACHER_API_PATH = "teacher_api_path";
	private static final String KEY_PRINCIPAL_API_PATH = "principal_api_path";
	private static final String KEY_PARENT_API_PATH = "parent_api_path";

	/** columns in TABLE_HOMEWORKS **/
	private static final String KEY_HOMEWORK_ID = "homework_id";
	private static final String KEY_HOMEWORK_DATE = "homework_date";
	/**
	 * Homework rows carry the same date, weekday, class, subject and time columns as remarks, and
	 * both are queried by date plus start and end time.
	 */
	private static final String KEY_HOMEWORK_TITLE = "homework_title";

	/** columns in TABLE_REMARKS **/
	private static final String KEY_REMARK_ID = "remark_id";
	private static final String KEY_REMARK = "remark";
	/**
	 * Shares the string "remark_date" with LAST_REMARK_DATE; they live in different tables, so the
	 * names do not collide.
	 */
	private static final String KEY_REMARK_DATE= "remark_date";

	/** columns in TABLE_STATS **/
	private static final String LAST_HOMEWORK_DATE = "hw_date";
	/**
	 * Stats columns hold the last-seen date for each feature as a string; an empty string marks a
	 * date not yet set, and the update methods skip empty inputs.
	 */
	private static final String LAST_LEAVE_DATE = "leave_date";
	private static final String LAST_EVENTS_DATE = "event_date";
	private static final String LAST_NOTICE_DATE = "notice_date";
	private static final String LAST_REMARK_DATE = "remark_date";
	private static final String LAST_PTCONNECT_DATE = "pt_connect_date";

	private static final String WHERE ="WHERE";




	/**
	 * Passes no CursorFactory; the database file is opened, created or upgraded only on the first
	 * getReadableDatabase or getWritableDatabase call, not here.
	 */
	public DbHandler(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase database)
	{
		// No primary key or uniqueness, so addUser can insert the same user twice; isSameUser is
		// the check for an existing id.
		String CREATE_PROFILE_TABLE = "CREATE TABLE " + TABLE_PROFILE
				+ "("
				+ KEY_USERID + " TEXT,"
				+ KEY_USERNAME + " TEXT,"
				+ KEY_USERROLE + " TEXT"
				+ ")";

		// No key column; updateTimeTable picks rows by weekday and lecture number, and every row
		// matching that pair is changed.
		String CREATE_TIME_TABLE_TABLE = "CREATE TABLE " + TABLE_TIMETABLE
				+ "("
				+ KEY_LECTURE_NO + " TEXT,"
				+ KEY_TEACHER_ID + " TEXT,"
				+ KEY_WEEKDAYNAME + " TEXT,"
				+ KEY_STANDARDNAME + " TEXT,"
				+ KEY_DIVISONNAME + " TEXT,"
				+ KEY_SUBJECTNAME + " TEXT,"
				+ KEY_STARTTIME + " TEXT,"
				+ KEY_STD_DIV_ID + " TEXT,"
				+ KEY_SUBJECT_ID + " TEXT,"
				+ KEY_HW_FLAG + " TEXT,"
				+ KEY_REMARK_FLAG + " TEXT,"
				+ KEY_ENDTIME + " TEXT,"
				+ KEY_IS_RECESS + " TEXT"
				+ ")";

		// Header table for one attendance sheet; only addAttendance's lookup before insert keeps
		// one row per std_div id and date, since the schema has no UNIQUE constraint on that pair.
		String CREATE_ATTENDANCE_TABLE = "CREATE TABLE " + TABLE_ATTENDANCE
				+ "("
				+ KEY_SRNO + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_STD_DIV_ID + " TEXT,"
				+ KEY_DATE + " TEXT,"
				+ KEY_PUBLISHED + " TEXT DEFAULT 'N'"
				+ ")";

		// Each student row points to its sheet through srno; SQLite applies ON DELETE CASCADE only
		// while foreign-key enforcement is on for the connection, and clearAttendance() deletes
		// these rows itself before the headers.
		String CREATE_ATTENDANCE_DATA_TABLE = "CREATE TABLE " + TABLE_ATTENDANCE_DATA
				+ "("
				+ KEY_ROLLNO + " TEXT,"
				+ KEY_STUDENT_NAME + " TEXT,"
				+ KEY_STATUS + " TEXT,"
				+ KEY_STD_DIV_ROLL_ID + " TEXT,"
				+ KEY_SRNO + " INTEGER,"
				+ "FOREIGN KEY (" + KEY_SRNO + ") REFERENCES " + TABLE_ATTENDANCE + " (" + KEY_SRNO + ") ON DELETE CASCADE ON UPDATE CASCADE"
				+ ")";

		// Header table for one exam; exam_id is assigned by AUTOINCREMENT and looked up again
		// through exam type, subject and std_div id.
		String CREATE_MARKS_TABLE = "CREATE TABLE " + TABLE_MARKS
				+ "("
				+ KEY_EXAM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_SUBJECT_ID + " TEXT,"
				+ KEY_STD_DIV_ID + " TEXT,"
				+ KEY_PUBLISHED + " TEXT DEFAULT 'N',"
				+ KEY_EXAM_TYPE_ID + " TEXT"
				+ ")";

		// One row per student per category of an exam, linked to its header by exam_id with the
		// same cascade clause as attendance_data.
		String CREATE_MARKS_DATA_TABLE = "CREATE TABLE " + TABLE_MARKS_DATA
				+ "("
				+ KEY_ROLLNO + " TEXT,"
				+ KEY_STUDENT_NAME + " TEXT,"
				+ KEY_STD_DIV_ROLL_ID + " TEXT,"
				+ KEY_TOTAL_MARKS + " TEXT,"
				+ KEY_MARKS_OBTAINED + " TEXT,"
				+ KEY_CATEGORY_ID + " TEXT,"
				+ KEY_CATEGORY_NAME + " TEXT,"
				+ KEY_MAX_MARKS + " TEXT,"
				+ KEY_MIN_MARKS + " TEXT,"
				+ KEY_GROUP_ID + " TEXT,"
				+ KEY_GROUP_NAME + " TEXT,"
				+ KEY_EXAM_ID + " INTEGER,"
				+ "FOREIGN KEY (" + KEY_EXAM_ID + ") REFERENCES " + TABLE_MARKS + " (" + KEY_EXAM_ID + ") ON DELETE CASCADE ON UPDATE CASCADE"
				+ ")";

		// No key column; updateChild treats std_div_roll_id as the identity, so addChild can still
		// create duplicates.
		String CREATE_MY_CHILDRENS_TABLE = "CREATE TABLE " + TABLE_MY_CHILDRENS
				+ "("
				+ KEY_STD_DIV_ROLL_ID + " TEXT,"
				+ KEY_STUDENT_ID + " TEXT,"
				+ KEY_STUDENT_NAME + " TEXT,"
				+ KEY_ROLLNO + " TEXT,"
				+ KEY_PROFILE_PIC + " TEXT,"
				+ KEY_PROFILE_PIC_PATH + " TEXT,"
				+ KEY_STD_DIV_NAME + " TEXT,"
				+ KEY_STD_DIV_ID + " TEXT,"
				+ KEY_STD_ID + " TEXT,"
				+ KEY_GENDER + " TEXT,"
				+ KEY_MOBILE_NO + " TEXT,"
				+ KEY_BLOOD_GROUP + " TEXT,"
				+ KEY_RESIDENTIAL_ADDRESS + " TEXT,"
				+ KEY_CITY + " TEXT,"
				+ KEY_STATE + " TEXT,"
				+ KEY_COUNTRY + " TEXT,"
				+ KEY_NATIONALITY + " TEXT"
				+ ")";

		// note_id comes from AUTOINCREMENT and is read back as an int by both getAllNotes
		// overloads.
		String CREATE_MY_NOTES_TABLE = "CREATE TABLE " + TABLE_MY_NOTES
				+ "("
				+ KEY_NOTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_NOTE_STD_DIV_TITLE + " TEXT,"
				+ KEY_NOTE_TIME + " TEXT,"
				+ KEY_NOTE_TITLE + " TEXT,"
				+ KEY_NOTE_DESCRIPTION + " TEXT,"
				+ KEY_NOTE_REMINDER_DATE + " TEXT,"
				+ KEY_NOTE_REMINDER_TIME + " TEXT,"
				+ KEY_START_TIME + " TEXT,"
				+ KEY_END_TIME + " TEXT,"
				+ KEY_NOTE_DATE + " TEXT"
				+ ")";

		// homework_id is generated and returned to callers as a string built from the integer
		// value.
		String CREATE_HOMEWORKS_TABLE = "CREATE TABLE " + TABLE_HOMEWORKS
				+ "("
				+ KEY_HOMEWORK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_HOMEWORK_DATE + " TEXT,"
				+ KEY_WEEKDAYNAME + " TEXT,"
				+ KEY_STD_DIV_ID + " TEXT,"
				+ KEY_STD_DIV_NAME + " TEXT,"
				+ KEY_SUBJECT_ID + " TEXT,"
				+ KEY_SUBJECTNAME + " TEXT,"
				+ KEY_START_TIME + " TEXT,"
				+ KEY_END_TIME + " TEXT,"
				+ KEY_HOMEWORK_TITLE + " TEXT"
				+ ")";

		// Mirrors the homework table with a remark text column in place of the homework title.
		String CREATE_REMARKS_TABLE = "CREATE TABLE " + TABLE_REMARKS
				+ "("
				+ KEY_REMARK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_REMARK_DATE + " TEXT,"
				+ KEY_WEEKDAYNAME + " TEXT,"
				+ KEY_STD_DIV_ID + " TEXT,"
				+ KEY_STD_DIV_NAME + " TEXT,"
				+ KEY_SUBJECT_ID + " TEXT,"
				+ KEY_SUBJECTNAME + " TEXT,"
				+ KEY_START_TIME + " TEXT,"
				+ KEY_END_TIME + " TEXT,"
				+ KEY_REMARK + " TEXT"
				+ ")";

		// One row per class the user teaches; updateClass keeps one row per std_div id, addClass
		// does not.
		String CREATE_TABLE_MY_CLASS = "CREATE TABLE " + TABLE_MY_CLASS
			+ "("
				+ KEY_STD_ID + " TEXT,"
				+ KEY_STD_NAME + " TEXT,"
				+ KEY_DIV_ID + " TEXT,"
				+ KEY_DIV_NAME + " TEXT,"
				+ KEY_STD_DIV_ID + " TEXT"
			+ ")";

		// getStats reads the first row whatever its roll id, while the *ForStudent methods keep
		// one row per std_div_roll_id.
		String CREATE_STATS_TABLE = "CREATE TABLE " + TABLE_STATS
		+ "("
				+ LAST_HOMEWORK_DATE + " TEXT,"
				+ LAST_LEAVE_DATE + " TEXT,"
				+ LAST_EVENTS_DATE + " TEXT,"
				+ KEY_STD_DIV_ROLL_ID + " TEXT,"
				+ LAST_NOTICE_DATE + " TEXT,"
				+ LAST_REMARK_DATE + " TEXT,"
				+ LAST_PTCONNECT_DATE + " TEXT"
		+ ")";

		// Expected to hold at most one row; insertSchoolDetails updates every row once any exists.
		String CREATE_TABLE_SCHOOL = "CREATE TABLE " + TABLE_SCHOOL
				+ "("
				+ KEY_BACKEND_PATH + " TEXT,"
				+ KEY_TEACHER_API_PATH + " TEXT,"
				+ KEY_PRINCIPAL_API_PATH + " TEXT,"
				+ KEY_PARENT_API_PATH + " TEXT"
				+ ")";

		// A single-column list with no constraint; addFavRemark checks for an equal remark before
		// inserting.
		String CREATE_TABLE_FAV_REMARKS = "CREATE TABLE " + TABLE_FAV_REMARKS
				+ "("
				+ KEY_REMARK + " TEXT"
				+ ")";
		// Rows are told apart only by message text, which updateNotification uses as its key.
		String CREATE_TABLE_NOTIFICATION = "CREATE TABLE " + TABLE_NOTIFICATION_DATA
				+ "("
				+ TITLE_DATA + " TEXT,"
				+ MESSAGE_DATA + " TEXT"
				+ ")";

		// SQLiteOpenHelper runs onCreate inside a transaction, so an exception from any of these
		// statements rolls back the whole schema and the next open tries again.
		database.execSQL(CREATE_PROFILE_TABLE);
		database.execSQL(CREATE_TIME_TABLE_TABLE);
		database.execSQL(CREATE_ATTENDANCE_TABLE);
		database.execSQL(CREATE_ATTENDANCE_DATA_TABLE);
		database.execSQL(CREATE_MARKS_TABLE);
		database.execSQL(CREATE_MARKS_DATA_TABLE);
		database.execSQL(CREATE_MY_CHILDRENS_TABLE);
		database.execSQL(CREATE_MY_NOTES_TABLE);
		database.execSQL(CREATE_HOMEWORKS_TABLE);
		database.execSQL(CREATE_REMARKS_TABLE);
		database.execSQL(CREATE_TABLE_MY_CLASS);
		database.execSQL(CREATE_STATS_TABLE);
		database.execSQL(CREATE_TABLE_SCHOOL);
		database.execSQL(CREATE_TABLE_FAV_REMARKS);
		database.execSQL(CREATE_TABLE_NOTIFICATION);


		// Seeds the favourites so getFavRemarks has entries on a fresh install before the user
		// adds any.
		ContentValues remarks1 = new ContentValues();
		remarks1.put(KEY_REMARK, REMARK_1);
		database.insert(TABLE_FAV_REMARKS, null, remarks1);

		ContentValues remarks2 = new ContentValues();
		remarks2.put(KEY_REMARK, REMARK_2);
		database.insert(TABLE_FAV_REMARKS, null, remarks2);

		ContentValues remarks3 = new ContentValues();
		remarks3.put(KEY_REMARK, REMARK_3);
		database.insert(TABLE_FAV_REMARKS, null, remarks3);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		// The only upgrade step. Because a fresh install gets the full schema from onCreate, any
		// new column or table must be added both there and in a step here, or the two paths end up
		// with different schemas.
		if (oldVersion < 2) {
			// Create new Column
			database.execSQL("ALTER TABLE " + TABLE_STATS + " ADD " + KEY_STD_DIV_ROLL_ID + " TEXT");
			// Existing stats rows get '' in the two new date columns because of the DEFAULT, while
			// the new std_div_roll_id column is NULL for them.
			database.execSQL("ALTER TABLE " + TABLE_STATS + " ADD " + LAST_REMARK_DATE + " TEXT DEFAULT ''");
			database.execSQL("ALTER TABLE " + TABLE_STATS + " ADD " + LAST_PTCONNECT_DATE + " TEXT DEFAULT ''");

			// Plain CREATE TABLE, so this step assumes a version 1 database has neither table; if
			// one already existed the statement would throw and the upgrade would roll back.
			String CREATE_TABLE_FAV_REMARKS = "CREATE TABLE " + TABLE_FAV_REMARKS + "("
					+ KEY_REMARK + " TEXT"
					+ ")";

			String CREATE_TABLE_NOTIFICATION = "CREATE TABLE " + TABLE_NOTIFICATION_DATA
					+ "("
					+ TITLE_DATA + " TEXT,"
					+ MESSAGE_DATA + " TEXT"
					+ ")";

			database.execSQL(CREATE_TABLE_FAV_REMARKS);
			database.execSQL(CREATE_TABLE_NOTIFICATION);

			ContentValues remarks1 = new ContentValues();
			remarks1.put(KEY_REMARK, REMARK_1);
			database.insert(TABLE_FAV_REMARKS, null, remarks1);

			ContentValues remarks2 = new ContentValues();
			remarks2.put(KEY_REMARK, REMARK_2);
			database.insert(TABLE_FAV_REMARKS, null, remarks2);

			ContentValues remarks3 = new ContentValues();
			remarks3.put(KEY_REMARK, REMARK_3);
			database.insert(TABLE_FAV_REMARKS, null, remarks3);

			// Create new Column
			database.execSQL("ALTER TABLE " + TABLE_MARKS_DATA + " ADD " + KEY_CATEGORY_ID + " TEXT");
			// These ALTERs add no default, so marks rows saved before the upgrade return null from
			// getString for the new columns.
			database.execSQL("ALTER TABLE " + TABLE_MARKS_DATA + " ADD " + KEY_CATEGORY_NAME + " TEXT");
			database.execSQL("ALTER TABLE " + TABLE_MARKS_DATA + " ADD " + KEY_MAX_MARKS + " TEXT");
			database.execSQL("ALTER TABLE " + TABLE_MARKS_DATA + " ADD " + KEY_MIN_MARKS + " TEXT");
			database.execSQL("ALTER TABLE " + TABLE_MARKS_DATA + " ADD " + KEY_GROUP_ID + " TEXT");
			database.execSQL("ALTER TABLE " + TABLE_MARKS_DATA + " ADD " + KEY_GROUP_NAME + " TEXT");
		}

	}


	/******************TABLE_SCHOOL Operations*********************/
	public void insertSchoolDetails(String backendPath,String teacherApiPath,String parentApiPath,String principalApiPath)
	{
		// Upsert for the single school row: if any row exists, all columns of every row are
		// overwritten, otherwise a row is inserted. getReadableDatabase normally returns the same
		// object as getWritableDatabase, so the later reassignment does not open a second
		// connection.
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_SCHOOL;
		Cursor cursor = database.rawQuery(selectQuery, null);

		if(cursor.getCount() > 0)
		{
			database = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_PARENT_API_PATH, parentApiPath);
			values.put(KEY_TEACHER_API_PATH, teacherApiPath);
			values.put(KEY_BACKEND_PATH, backendPath);
			values.put(KEY_PRINCIPAL_API_PATH, principalApiPath);

			// A null where clause applies the update to every row in the table.
			database.update(TABLE_SCHOOL, values, null, null);
		}
		else
		{
			database = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_PARENT_API_PATH, parentApiPath);
			values.put(KEY_TEACHER_API_PATH, teacherApiPath);
			values.put(KEY_BACKEND_PATH, backendPath);
			values.put(KEY_PRINCIPAL_API_PATH, principalApiPath);

			database.insert(TABLE_SCHOOL, null, values);
			database.close();

		}
	}

	/**
	 * Empties the school table; the path getters then return "".
	 */
	public void clearSchoolDetails()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_SCHOOL);
		database.close();
	}

	/**
	 * Returns the backend path of the first school row, or "" when the table is empty; a stored
	 * null comes back as null.
	 */
	public String getSchoolBackendPath()
	{
		SQLiteDatabase database = getReadableDatabase();
		// The column is written literally; if it stopped matching KEY_BACKEND_PATH, getColumnIndex
		// would return -1 and the read would fail.
		String selectQuery = "SELECT backend_path FROM " + TABLE_SCHOOL;
		Cursor cursor = database.rawQuery(selectQuery, null);

		String backend_path = "";
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			backend_path = cursor.getString(cursor.getColumnIndex(KEY_BACKEND_PATH));
		}
		cursor.close();
		database.close();
		return backend_path;
	}


	/**
	 * Same pattern as getSchoolBackendPath for the teacher API path: first row, or "" when there
	 * are no rows.
	 */
	public String getTeacherApiPath()
	{
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT teacher_api_path FROM " + TABLE_SCHOOL;
		Cursor cursor = database.rawQuery(selectQuery, null);

		String teacher_api_path = "";
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			teacher_api_path = cursor.getString(cursor.getColumnIndex(KEY_TEACHER_API_PATH));
		}
		cursor.close();
		database.close();
		return teacher_api_path;
	}
	/**
	 * Same single-row read for the parent API path, "" when the table is empty.
	 */
	public String getParentApiPath()
	{
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT parent_api_path FROM " + TABLE_SCHOOL;
		Cursor cursor = database.rawQuery(selectQuery, null);

		String parent_api_path = "";
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			parent_api_path = cursor.getString(cursor.getColumnIndex(KEY_PARENT_API_PATH));
		}
		cursor.close();
		database.close();
		return parent_api_path;
	}

	/**
	 * Same single-row read for the principal API path, "" when the table is empty.
	 */
	public String getPrincipalApiPath()
	{
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT principal_api_path FROM " + TABLE_SCHOOL;
		Cursor cursor = database.rawQuery(selectQuery, null);

		String principal_api_path = "";
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			principal_api_path = cursor.getString(cursor.getColumnIndex(KEY_PRINCIPAL_API_PATH));
		}
		cursor.close();
		database.close();
		return principal_api_path;
	}

	/**
	 * Returns the title of whichever notification row SQLite returns first; without ORDER BY that
	 * row is not guaranteed to be the oldest or newest, and "" is returned when there are none.
	 */
	public String getTitleData()
	{
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT title FROM " + TABLE_NOTIFICATION_DATA;
		Cursor cursor = database.rawQuery(selectQuery, null);

		String title= "";
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			title = cursor.getString(cursor.getColumnIndex(TITLE_DATA));
		}
		cursor.close();
		database.close();
		return title;
	}

	/**
	 * Reads the message of the first returned notification row, with the same ordering caveat and
	 * "" when the table is empty.
	 */
	public String getMessageData()
	{
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT message FROM " + TABLE_NOTIFICATION_DATA;
		Cursor cursor = database.rawQuery(selectQuery, null);

		String title= "";
		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			title = cursor.getString(cursor.getColumnIndex(MESSAGE_DATA));
		}
		cursor.close();
		database.close();
		return title;
	}

	/**
	 * Builds one NotificationData per row with title and message; an empty table yields an empty
	 * list, not null.
	 */
	public ArrayList<NotificationData> getAllNotification()
	{
		ArrayList<NotificationData> allNotification = new ArrayList<NotificationData>();
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT title,message FROM " + TABLE_NOTIFICATION_DATA;
		Cursor cursor = database.rawQuery(selectQuery, null);

		// moveToFirst positions the cursor before the do-while reads; the count test only
		// short-circuits the empty case.
		final boolean flag = cursor.getCount() > 0;

		if (flag && cursor.moveToFirst())
		{
			do
			{
				NotificationData notification = new NotificationData();


				notification.setTitle(cursor.getString(cursor.getColumnIndex(TITLE_DATA)));
				notification.setMessage(cursor.getString(cursor.getColumnIndex(MESSAGE_DATA)));


				allNotification.add(notification);
			} while(cursor.moveToNext());
		}
		cursor.close();
		database.close();

		return  allNotification;
	}
	/**
	 * Copies the six date columns from the first stats row into a new StatsData; with no rows the
	 * object is returned as its constructor left it.
	 */
	public StatsData getStats()
	{
		StatsData statsData = new StatsData();

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT hw_date,leave_date,event_date,notice_date,remark_date,pt_connect_date FROM " + TABLE_STATS;
		Cursor cursor = database.rawQuery(selectQuery, null);

		if(cursor.getCount() > 0 && cursor.moveToFirst())
		{
			statsData.setLast_homework_date(cursor.getString(cursor.getColumnIndex(LAST_HOMEWORK_DATE)));
			statsData.setLast_leave_date(cursor.getString(cursor.getColumnIndex(LAST_LEAVE_DATE)));
			statsData.setLast_event_date(cursor.getString(cursor.getColumnIndex(LAST_EVENTS_DATE)));
			statsData.setLast_notice_date(cursor.getString(cursor.getColumnIndex(LAST_NOTICE_DATE)));
			statsData.setLast_remark_date(cursor.getString(cursor.getColumnIndex(LAST_REMARK_DATE)));
			statsData.setLast_ptc_date(cursor.getString(cursor.getColumnIndex(LAST_PTCONNECT_DATE)));
		}
		cursor.close();
		database.close();

		return statsData;
	}


	/**
	 * Like getStats but restricted to one std_div_roll_id and also copies that id back;
	 * String.valueOf turns a null id into the text "null", which matches no NULL column value.
	 */
	public StatsData getStatsForStudent(String std_div_roll_id)
	{
		StatsData statsData = new StatsData();

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT hw_date,leave_date,event_date,notice_date,remark_date,pt_connect_date,"+KEY_STD_DIV_ROLL_ID+" FROM "+TABLE_STATS+" WHERE "+KEY_STD_DIV_ROLL_ID+"=?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(std_div_roll_id)});

		if(cursor.getCount() > 0 && cursor.moveToFirst())
		{
			statsData.setLast_homework_date(cursor.getString(cursor.getColumnIndex(LAST_HOMEWORK_DATE)));
			statsData.setLast_leave_date(cursor.getString(cursor.getColumnIndex(LAST_LEAVE_DATE)));
			statsData.setLast_event_date(cursor.getString(cursor.getColumnIndex(LAST_EVENTS_DATE)));
			statsData.setLast_notice_date(cursor.getString(cursor.getColumnIndex(LAST_NOTICE_DATE)));
			statsData.setLast_remark_date(cursor.getString(cursor.getColumnIndex(LAST_REMARK_DATE)));
			statsData.setLast_ptc_date(cursor.getString(cursor.getColumnIndex(LAST_PTCONNECT_DATE)));
			statsData.setStd_div_roll_id(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ROLL_ID)));

		}
		cursor.close();
		database.close();

		return statsData;
	}

	/**
	 * Removes every stats row, both the shared row and per-student rows.
	 */
	public void clearAllStats()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_STATS);
		database.close();
	}

	/**
	 * Deletes all notifications, then logs at error level as a marker that the clear ran.
	 */
	public void clearNotification(){

		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_NOTIFICATION_DATA);
		database.close();
		Log.e("Clear_Notif", "Notification_clear");
	}

	/**
	 * If any stats row exists, each non-empty event, notice, leave and homework date is written to
	 * every row; otherwise one row of empty dates is inserted and the passed dates are not stored.
	 * Example: a first call with event date "X" on an empty table inserts blanks, and a second
	 * call writes "X". The getters must not return null, since equalsIgnoreCase is called on them.
	 */
	public void updateStats(StatsData statsData)
	{

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_STATS;
		Cursor cursor = database.rawQuery(selectQuery, null);

		boolean isHomeworkAppPresent =  false;
		if(cursor.getCount() > 0)
		{
			isHomeworkAppPresent = true;
		}

		if(isHomeworkAppPresent)
		{
			if(!statsData.getLast_event_date().equalsIgnoreCase(""))
			{
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(LAST_EVENTS_DATE, statsData.getLast_event_date());
				// The null where clause also overwrites this column in per-student rows created by
				// updateStatsForStudent.
				database.update(TABLE_STATS, values, null, null);
			}

			if(!statsData.getLast_notice_date().equalsIgnoreCase(""))
			{
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(LAST_NOTICE_DATE, statsData.getLast_notice_date());
				database.update(TABLE_STATS, values, null, null);
			}

			if(!statsData.getLast_leave_date().equalsIgnoreCase(""))
			{
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(LAST_LEAVE_DATE, statsData.getLast_leave_date());
				database.update(TABLE_STATS, values, null, null);
			}

			if(!statsData.getLast_homework_date().equalsIgnoreCase(""))
			{
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(LAST_HOMEWORK_DATE, statsData.getLast_homework_date());
				database.update(TABLE_STATS, values, null, null);
			}
		}
		else
		{
			// The insert path stores only empty strings; remark and parent-teacher dates are left
			// out here, so they take the column defaults.
			database = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(LAST_HOMEWORK_DATE, "");
			values.put(LAST_LEAVE_DATE, "");
			values.put(LAST_EVENTS_DATE, "");
			values.put(LAST_NOTICE_DATE, "");

			database.insert(TABLE_STATS, null, values);

		}

		database.close();
	}

	/**
	 * Per-student form of updateStats covering all six dates, scoped by std_div_roll_id on both
	 * the lookup and every update.
	 */
	public void updateStatsForStudent(StatsData statsData)
	{

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_STATS + " WHERE " + KEY_STD_DIV_ROLL_ID + "=?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(statsData.getStd_div_roll_id())});

		boolean isHomeworkAppPresent =  false;
		if(cursor.getCount() > 0)
		{
			isHomeworkAppPresent = true;
		}

		if(isHomeworkAppPresent)
		{
			if(!statsData.getLast_event_date().equalsIgnoreCase(""))
			{
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(LAST_EVENTS_DATE, statsData.getLast_event_date());
				database.update(TABLE_STATS, values,  KEY_STD_DIV_ROLL_ID + " = ?", new String[] {String.valueOf(statsData.getStd_div_roll_id())});
			}

			if(!statsData.getLast_notice_date().equalsIgnoreCase(""))
			{
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(LAST_NOTICE_DATE, statsData.getLast_notice_date());
				database.update(TABLE_STATS, values, KEY_STD_DIV_ROLL_ID + " = ?", new String[] {String.valueOf(statsData.getStd_div_roll_id())});
			}

			if(!statsData.getLast_leave_date().equalsIgnoreCase(""))
			{
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(LAST_LEAVE_DATE, statsData.getLast_leave_date());
				database.update(TABLE_STATS, values, KEY_STD_DIV_ROLL_ID + " = ?", new String[] {String.valueOf(statsData.getStd_div_roll_id())});
			}

			if(!statsData.getLast_homework_date().equalsIgnoreCase(""))
			{
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(LAST_HOMEWORK_DATE, statsData.getLast_homework_date());
				database.update(TABLE_STATS, values, KEY_STD_DIV_ROLL_ID + " = ?", new String[] {String.valueOf(statsData.getStd_div_roll_id())});
			}

			if(!statsData.getLast_remark_date().equalsIgnoreCase(""))
			{
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(LAST_REMARK_DATE, statsData.getLast_remark_date());
				database.update(TABLE_STATS, values, KEY_STD_DIV_ROLL_ID + " = ?", new String[] {String.valueOf(statsData.getStd_div_roll_id())});
			}

			if(!statsData.getLast_ptc_date().equalsIgnoreCase(""))
			{
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(LAST_PTCONNECT_DATE, statsData.getLast_ptc_date());
				database.update(TABLE_STATS, values, KEY_STD_DIV_ROLL_ID + " = ?", new String[] {String.valueOf(statsData.getStd_div_roll_id())});
			}

		}
		else
		{
			// A new student row is created with its roll id and empty dates only; as in
			// updateStats, the dates in statsData are saved only on a later call once the row
			// exists.
			database = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(LAST_HOMEWORK_DATE, "");
			values.put(LAST_LEAVE_DATE, "");
			values.put(LAST_EVENTS_DATE, "");
			values.put(LAST_NOTICE_DATE, "");
			values.put(KEY_STD_DIV_ROLL_ID,statsData.getStd_div_roll_id());
			values.put(LAST_REMARK_DATE, "");
			values.put(LAST_PTCONNECT_DATE, "");
			database.insert(TABLE_STATS, null, values);

		}

		database.close();
	}


	/**
	 * Plain insert with no duplicate check; updateClass is the variant that replaces a row with
	 * the same std_div id.
	 */
	public void addClass(ClassTeacherClassData classTeacherClassData)
	{
		SQLiteDatabase database = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_STD_ID,classTeacherClassData.getStd_id());
		values.put(KEY_STD_NAME,classTeacherClassData.getStd_name());
		values.put(KEY_DIV_ID,classTeacherClassData.getDiv_id());
		values.put(KEY_DIV_NAME,classTeacherClassData.getDiv_name());
		values.put(KEY_STD_DIV_ID,classTeacherClassData.getStd_div_id());

		//Inserting Row
		database.insert(TABLE_MY_CLASS, null, values);
		database.close();
	}


	/**
	 * Plain insert of one title/message pair; updateNotification is the variant that avoids a
	 * second row with the same message.
	 */
	public void addNotification(NotificationData notificationData)
	{
		SQLiteDatabase database = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(TITLE_DATA,notificationData.getTitle());
		values.put(MESSAGE_DATA,notificationData.getMessage());


		//Inserting Row
		database.insert(TABLE_NOTIFICATION_DATA, null, values);
		Log.e("notification_ins"," "+values);
		database.close();
	}

	/**
	 * Upsert keyed by std_div id: if a row exists and std_id is non-empty, all five columns are
	 * rewritten; if it exists and std_id is "", every row with that std_div id is deleted; if none
	 * exists, a row is inserted even with an empty std_id. Example: ("", "4A") removes the class
	 * 4A entry.
	 */
	public void updateClass(ClassTeacherClassData classTeacherClassData) {

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_MY_CLASS + " WHERE " + KEY_STD_DIV_ID + "=?";
		Log.e("select query--"," "+selectQuery);
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(classTeacherClassData.getStd_div_id())});

		boolean flag =  false;
		if(cursor.getCount() > 0)
		{
			flag = true;
		}
		if(flag)
		{
			if(!classTeacherClassData.getStd_id().equalsIgnoreCase(""))
			{
				String upd_query = classTeacherClassData.getStd_div_id();
				database = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(KEY_STD_ID,classTeacherClassData.getStd_id());
				values.put(KEY_STD_NAME,classTeacherClassData.getStd_name());
				values.put(KEY_DIV_ID,classTeacherClassData.getDiv_id());
				values.put(KEY_DIV_NAME,classTeacherClassData.getDiv_name());
				values.put(KEY_STD_DIV_ID,classTeacherClassData.getStd_div_id());
				Log.e("Update_Values"," "+values);
				// The where clause matches on std_div id, so duplicates left by addClass are all
				// rewritten together.
				database.update(TABLE_MY_CLASS, values, KEY_STD_DIV_ID+" = ?", new String[]{String.valueOf(upd_query)});

			}
			else if(classTeacherClassData.getStd_id().equalsIgnoreCase(""))
			{
				// Reached only when std_id is empty, so an empty std_id acts as the removal signal
				// for that class.
				String get_query = classTeacherClassData.getStd_div_id();
				database = getWritableDatabase();
				String delete_query = "DELETE FROM "+TABLE_MY_CLASS+" WHERE "+KEY_STD_DIV_ID+" = ?";
				Log.e("Delete query "," "+delete_query);
				database.execSQL(delete_query, new Object[]{String.valueOf(get_query)});

			}
		}
		else
		{
			database = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_STD_ID, classTeacherClassData.getStd_id());
			values.put(KEY_STD_NAME, classTeacherClassData.getStd_name());
			values.put(KEY_DIV_ID, classTeacherClassData.getDiv_id());
			values.put(KEY_DIV_NAME, classTeacherClassData.getDiv_name());
			values.put(KEY_STD_DIV_ID, classTeacherClassData.getStd_div_id());
			Log.e("Inserting_New"," "+values);
			database.insert(TABLE_MY_CLASS, null, values);

		}

		database.close();

	}

	/**
	 * Upsert keyed by message text: an existing message gets its title rewritten and a new one is
	 * inserted. When the matched message is "", nothing is changed and no row is added.
	 */
	public void updateNotification(NotificationData notificationData) {

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATION_DATA + " WHERE " + MESSAGE_DATA + "=?";
		Log.e("notif_select"," "+selectQuery);
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(notificationData.getMessage())});

		Log.e("notif_cursor--"," "+cursor);
		boolean flag =  false;
		if(cursor.getCount() > 0)
		{
			flag = true;
		}
		if(flag)
		{
			if(!notificationData.getMessage().equalsIgnoreCase(""))
			{

				String upd_query = notificationData.getMessage();
				database = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(TITLE_DATA,notificationData.getTitle());
				values.put(MESSAGE_DATA,notificationData.getMessage());
				Log.e("Update_Values"," "+values);
				// Every row holding the same message is rewritten, so repeated messages collapse
				// to one title.
				database.update(TABLE_NOTIFICATION_DATA, values, MESSAGE_DATA+" = ?", new String[]{upd_query});

			}

		}
		else
		{
			database = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(TITLE_DATA,notificationData.getTitle());
			values.put(MESSAGE_DATA,notificationData.getMessage());

			database.insert(TABLE_NOTIFICATION_DATA, null, values);
			Log.e("notification_ins_new"," "+values);

		}

		database.close();

	}

	/**
	 * Deletes rows only when rows with this std_div id exist and the id is a single space " "
	 * (equalsIgnoreCase makes no difference for a space); for any other id the table is left as it
	 * was.
	 */
	public void clearMyClass(ClassTeacherClassData classTeacherClassData) {

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_MY_CLASS + " WHERE " + KEY_STD_DIV_ID + "=?";
		Log.e("select query--"," "+selectQuery);
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(classTeacherClassData.getStd_div_id())});
		Log.e("cursor--"," "+cursor);
		final boolean flag = cursor.getCount() > 0;

		if (flag) {
			String get_query = classTeacherClassData.getStd_div_id();

			if (classTeacherClassData.getStd_div_id().equalsIgnoreCase(" ")) {
				 database = getWritableDatabase();
				String delete_query = "DELETE FROM " + TABLE_MY_CLASS + " WHERE " + KEY_STD_DIV_ID + " = ?";
				Log.e("Delete query ", " " + delete_query);

				database.execSQL(delete_query, new Object[]{String.valueOf(get_query)});
			}
		}
		database.close();

		}

	/**
	 * Returns every my_class row as ClassTeacherClassData in the order SQLite returns them; empty
	 * table gives an empty list.
	 */
	public ArrayList<ClassTeacherClassData> getMyClasses()
	{
		ArrayList<ClassTeacherClassData> myClassesList = new ArrayList<ClassTeacherClassData>();

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+KEY_STD_ID+","+KEY_STD_NAME+","+KEY_DIV_ID+","+KEY_DIV_NAME+","+KEY_STD_DIV_ID+" FROM " + TABLE_MY_CLASS;
		Log.e("Sel_Initial"," "+selectQuery);
		Cursor cursor = database.rawQuery(selectQuery, null);
		Log.e("cursor---I"," "+cursor);
		final boolean flag = cursor.getCount() > 0;

		if (flag && cursor.moveToFirst())
		{
			do
			{

				ClassTeacherClassData classTeacherClassData = new ClassTeacherClassData();

				classTeacherClassData.setStd_id(cursor.getString(cursor.getColumnIndex(KEY_STD_ID)));
				classTeacherClassData.setStd_name(cursor.getString(cursor.getColumnIndex(KEY_STD_NAME)));
				classTeacherClassData.setDiv_id(cursor.getString(cursor.getColumnIndex(KEY_DIV_ID)));
				classTeacherClassData.setDiv_name(cursor.getString(cursor.getColumnIndex(KEY_DIV_NAME)));
				classTeacherClassData.setStd_div_id(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ID)));

				myClassesList.add(classTeacherClassData);

			} while(cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return  myClassesList;
	}

	/**
	 * Runs the same query and mapping as getMyClasses; only the log tags differ.
	 */
	public ArrayList<ClassTeacherClassData> getUpdMyClasses()
	{
		ArrayList<ClassTeacherClassData> myUpdClassesList = new ArrayList<ClassTeacherClassData>();

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+KEY_STD_ID+","+KEY_STD_NAME+","+KEY_DIV_ID+","+KEY_DIV_NAME+","+KEY_STD_DIV_ID+" FROM " + TABLE_MY_CLASS;
		Log.e("Sel_Update"," "+selectQuery);
		Cursor cursor = database.rawQuery(selectQuery, null);
		Log.e("cursor--U"," "+cursor);
		final boolean flag = cursor.getCount() > 0;

		if (flag && cursor.moveToFirst())
		{
			do
			{

				ClassTeacherClassData classTeacherClassData = new ClassTeacherClassData();

				classTeacherClassData.setStd_id(cursor.getString(cursor.getColumnIndex(KEY_STD_ID)));
				classTeacherClassData.setStd_name(cursor.getString(cursor.getColumnIndex(KEY_STD_NAME)));
				classTeacherClassData.setDiv_id(cursor.getString(cursor.getColumnIndex(KEY_DIV_ID)));
				classTeacherClassData.setDiv_name(cursor.getString(cursor.getColumnIndex(KEY_DIV_NAME)));
				classTeacherClassData.setStd_div_id(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ID)));


				myUpdClassesList.add(classTeacherClassData);

			} while(cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return  myUpdClassesList;
	}

	/**
	 * Returns the std_id of the first row for this std_div id parsed as an int, or 0 when none
	 * exists; a non-numeric or null std_id makes Integer.parseInt throw NumberFormatException.
	 */
	public int getStandardId(String std_div_id)
	{
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+KEY_STD_ID+" FROM "+TABLE_MY_CLASS+" WHERE "+KEY_STD_DIV_ID+"=?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(std_div_id)});

		int std_id = 0;

		if (cursor.getCount() > 0 && cursor.moveToFirst())
		{
			std_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_STD_ID)));
		}
		cursor.close();
		database.close();
		return std_id;
	}


	/**
	 * Removes every stored class.
	 */
	public void clearAllClass()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_MY_CLASS);
		database.close();
	}

	/**
	 * Inserts one homework row; the id comes from AUTOINCREMENT and the date and times must use
	 * the same string format that getAllHomeworks will be called with.
	 */
	public void addHomework(HomeworkDataSqlite homeworkDataSqlite)
	{
		SQLiteDatabase database = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_HOMEWORK_TITLE, homeworkDataSqlite.getHomework_title());
		values.put(KEY_HOMEWORK_DATE, homeworkDataSqlite.getHomework_date());
		values.put(KEY_WEEKDAYNAME,homeworkDataSqlite.getWeekday_name());
		values.put(KEY_STD_DIV_ID,homeworkDataSqlite.getStd_div_id());
		values.put(KEY_STD_DIV_NAME,homeworkDataSqlite.getStd_div_name());
		values.put(KEY_SUBJECT_ID,homeworkDataSqlite.getSubject_id());
		values.put(KEY_SUBJECTNAME,homeworkDataSqlite.getSubject_name());
		values.put(KEY_START_TIME,homeworkDataSqlite.getStart_time());
		values.put(KEY_END_TIME,homeworkDataSqlite.getEnd_time());

		//Inserting Row
		database.insert(TABLE_HOMEWORKS, null, values);
		database.close();
	}


	/**
	 * Returns homework rows whose date, start time and end time equal the arguments as strings, so
	 * "9:00" and "09:00" do not match; no match gives an empty list.
	 */
	public ArrayList<HomeworkDataSqlite> getAllHomeworks(String date, String startTime, String endTime)
	{
		ArrayList<HomeworkDataSqlite> all_homeworks = new ArrayList<HomeworkDataSqlite>();
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+KEY_HOMEWORK_ID+","+KEY_HOMEWORK_TITLE+","+KEY_HOMEWORK_DATE+","+KEY_WEEKDAYNAME+","+KEY_STD_DIV_ID+","+KEY_STD_DIV_NAME+","+KEY_SUBJECT_ID+","+KEY_SUBJECTNAME+","+KEY_START_TIME+","+KEY_END_TIME+" FROM " + TABLE_HOMEWORKS + " WHERE " + KEY_HOMEWORK_DATE + "=? AND " + KEY_START_TIME + "=? AND " + KEY_END_TIME + "=?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(date), String.valueOf(startTime), String.valueOf(endTime)});

		final boolean flag = cursor.getCount() > 0;

		if (flag && cursor.moveToFirst())
		{
			do
			{
				HomeworkDataSqlite homework = new HomeworkDataSqlite();
				// The integer key is turned into a string by concatenating it to "".
				homework.setHomework_id("" + cursor.getInt(cursor.getColumnIndex(KEY_HOMEWORK_ID)));
				homework.setHomework_title(cursor.getString(cursor.getColumnIndex(KEY_HOMEWORK_TITLE)));
				homework.setHomework_date(cursor.getString(cursor.getColumnIndex(KEY_HOMEWORK_DATE)));
				homework.setWeekday_name(cursor.getString(cursor.getColumnIndex(KEY_WEEKDAYNAME)));
				homework.setStd_div_id(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ID)));
				homework.setStd_div_name(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_NAME)));
				homework.setSubject_id(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT_ID)));
				homework.setSubject_name(cursor.getString(cursor.getColumnIndex(KEY_SUBJECTNAME)));
				homework.setStart_time(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));
				homework.setEnd_time(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)));

				all_homeworks.add(homework);
			} while(cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return  all_homeworks;
	}



	/**
	 * Inserts one remark row; the caller's date and time strings become the lookup key for
	 * getAllRemarks.
	 */
	public void addRemarks(RemarksDataSqlite remarks)
	{
		SQLiteDatabase database = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_REMARK,remarks.getRemarks());
		values.put(KEY_REMARK_DATE,remarks.getRemark_date());
		values.put(KEY_WEEKDAYNAME,remarks.getWeekday_name());
		values.put(KEY_STD_DIV_ID,remarks.getStd_div_id());
		values.put(KEY_STD_DIV_NAME,remarks.getStd_div_name());
		values.put(KEY_SUBJECT_ID,remarks.getSubject_id());
		values.put(KEY_SUBJECTNAME,remarks.getSubject_name());
		values.put(KEY_START_TIME,remarks.getStart_time());
		values.put(KEY_END_TIME,remarks.getEnd_time());

		//Inserting Row
		database.insert(TABLE_REMARKS, null, values);
		database.close();
	}

	/**
	 * Same exact three-column match as getAllHomeworks, applied to the remarks table.
	 */
	public ArrayList<RemarksDataSqlite> getAllRemarks(String date, String startTime, String endTime)
	{
		ArrayList<RemarksDataSqlite> all_Remarks = new ArrayList<RemarksDataSqlite>();
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+KEY_REMARK_ID+","+KEY_REMARK+","+KEY_REMARK_DATE+","+KEY_WEEKDAYNAME+","+KEY_STD_DIV_ID+","+KEY_STD_DIV_NAME+","+KEY_SUBJECT_ID+","+KEY_SUBJECTNAME+","+KEY_START_TIME+","+KEY_END_TIME+" FROM " + TABLE_REMARKS + " WHERE " + KEY_REMARK_DATE + "=? AND " + KEY_START_TIME + "=? AND " + KEY_END_TIME + "=?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(date), String.valueOf(startTime), String.valueOf(endTime)});

		final boolean flag = cursor.getCount() > 0;
		if (flag && cursor.moveToFirst())
		{
			do
			{
				RemarksDataSqlite remark = new RemarksDataSqlite();
				remark.setRemark_id("" + cursor.getInt(cursor.getColumnIndex(KEY_REMARK_ID)));
				remark.setRemarks(cursor.getString(cursor.getColumnIndex(KEY_REMARK)));
				remark.setRemark_date(cursor.getString(cursor.getColumnIndex(KEY_REMARK_DATE)));
				remark.setWeekday_name(cursor.getString(cursor.getColumnIndex(KEY_WEEKDAYNAME)));
				remark.setStd_div_id(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ID)));
				remark.setStd_div_name(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_NAME)));
				remark.setSubject_id(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT_ID)));
				remark.setSubject_name(cursor.getString(cursor.getColumnIndex(KEY_SUBJECTNAME)));
				remark.setStart_time(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));
				remark.setEnd_time(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)));

				all_Remarks.add(remark);
			} while(cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return  all_Remarks;
	}


	/**
	 * Inserts one note with its reminder fields and the time slot used later by getAllNotes(date,
	 * start, end).
	 */
	public void addNotes(NotesData notesData)
	{
		SQLiteDatabase database = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(KEY_NOTE_STD_DIV_TITLE,notesData.getNote_std_div_title());
		values.put(KEY_NOTE_TIME, notesData.getNote_time());
		values.put(KEY_NOTE_TITLE, notesData.getNote_title());
		values.put(KEY_NOTE_DESCRIPTION, notesData.getNote_desc());
		values.put(KEY_NOTE_DATE, notesData.getNote_date());
		values.put(KEY_NOTE_REMINDER_DATE,notesData.getReminder_date());
		values.put(KEY_NOTE_REMINDER_TIME,notesData.getReminder_time());
		values.put(KEY_START_TIME,notesData.getStart_time());
		values.put(KEY_END_TIME,notesData.getEnd_time());

		//Inserting Row
		database.insert(TABLE_MY_NOTES, null, values);

		Log.e("Insert Notes--"," "+values);
		database.close();
	}

	/**
	 * Notes whose note date, start time and end time equal the arguments exactly; note_id is
	 * passed on as an int.
	 */
	public ArrayList<NotesData> getAllNotes(String date, String startTime, String endTime)
	{
		ArrayList<NotesData> all_Notes = new ArrayList<NotesData>();
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+KEY_NOTE_ID+","+KEY_NOTE_STD_DIV_TITLE+","+KEY_NOTE_TIME+","+KEY_NOTE_DATE+","+KEY_NOTE_TITLE+","+KEY_NOTE_DESCRIPTION+","+KEY_NOTE_REMINDER_DATE+","+KEY_NOTE_REMINDER_TIME+","+KEY_START_TIME+","+KEY_END_TIME+ " FROM " + TABLE_MY_NOTES + " WHERE " + KEY_NOTE_DATE + "=? AND " + KEY_START_TIME + "=? AND " + KEY_END_TIME + "=?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(date), String.valueOf(startTime), String.valueOf(endTime)});

		final boolean flag = cursor.getCount() > 0;

		if (flag && cursor.moveToFirst())
		{
			do
			{
				NotesData note = new NotesData();
				note.setNote_id( cursor.getInt(cursor.getColumnIndex(KEY_NOTE_ID)));
				note.setNote_std_div_title(cursor.getString(cursor.getColumnIndex(KEY_NOTE_STD_DIV_TITLE)));
				note.setNote_time(cursor.getString(cursor.getColumnIndex(KEY_NOTE_TIME)));
				note.setNote_date(cursor.getString(cursor.getColumnIndex(KEY_NOTE_DATE)));
				note.setNote_title(cursor.getString(cursor.getColumnIndex(KEY_NOTE_TITLE)));
				note.setNote_desc(cursor.getString(cursor.getColumnIndex(KEY_NOTE_DESCRIPTION)));
				note.setReminder_date(cursor.getString(cursor.getColumnIndex(KEY_NOTE_REMINDER_DATE)));
				note.setReminder_time(cursor.getString(cursor.getColumnIndex(KEY_NOTE_REMINDER_TIME)));
				note.setStart_time(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));
				note.setEnd_time(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)));
				all_Notes.add(note);
			} while(cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return  all_Notes;
	}
	/**
	 * Every stored note, with no filter, mapped the same way as the filtered overload.
	 */
	public ArrayList<NotesData> getAllNotes()
	{
		ArrayList<NotesData> all_Notes = new ArrayList<NotesData>();
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+KEY_NOTE_ID+","+KEY_NOTE_STD_DIV_TITLE+","+KEY_NOTE_TIME+","+KEY_NOTE_DATE+","+KEY_NOTE_TITLE+","+KEY_NOTE_DESCRIPTION+","+KEY_NOTE_REMINDER_DATE+","+KEY_NOTE_REMINDER_TIME+","+KEY_START_TIME+","+KEY_END_TIME+ " FROM " + TABLE_MY_NOTES;
		Cursor cursor = database.rawQuery(selectQuery, null);

		final boolean flag = cursor.getCount() > 0;

		if (flag && cursor.moveToFirst())
		{
			do
			{

				NotesData note = new NotesData();
				note.setNote_id( cursor.getInt(cursor.getColumnIndex(KEY_NOTE_ID)));
				note.setNote_std_div_title(cursor.getString(cursor.getColumnIndex(KEY_NOTE_STD_DIV_TITLE)));
				note.setNote_time(cursor.getString(cursor.getColumnIndex(KEY_NOTE_TIME)));
				note.setNote_date(cursor.getString(cursor.getColumnIndex(KEY_NOTE_DATE)));
				note.setNote_title(cursor.getString(cursor.getColumnIndex(KEY_NOTE_TITLE)));
				note.setNote_desc(cursor.getString(cursor.getColumnIndex(KEY_NOTE_DESCRIPTION)));
				note.setReminder_date(cursor.getString(cursor.getColumnIndex(KEY_NOTE_REMINDER_DATE)));
				note.setReminder_time(cursor.getString(cursor.getColumnIndex(KEY_NOTE_REMINDER_TIME)));
				note.setStart_time(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));
				note.setEnd_time(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)));

				all_Notes.add(note);
			} while(cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return  all_Notes;
	}

	/**
	 * Removes all notes; AUTOINCREMENT keeps counting, so later note ids are not reused.
	 */
	public void clearAllNotes()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_MY_NOTES);
		database.close();
	}


	/**
	 * Inserts one timetable slot, turning the two boolean flags into "true"/"false" strings that
	 * the readers convert back.
	 */
	public void addTimeTable(TimeTableData table)
	{
		SQLiteDatabase database = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(KEY_LECTURE_NO, table.getLecture_no());
		values.put(KEY_TEACHER_ID, table.getTeacherId());
		values.put(KEY_WEEKDAYNAME, table.getWeekdayName());
		values.put(KEY_STANDARDNAME, table.getStandardName());
		values.put(KEY_DIVISONNAME, table.getStandardDiv());
		values.put(KEY_SUBJECTNAME, table.getSubjectName());
		values.put(KEY_STD_DIV_ID, table.getStdDivId());
		values.put(KEY_SUBJECT_ID, table.getSubjectId());
		values.put(KEY_STARTTIME, table.getStartTime());
		values.put(KEY_ENDTIME, table.getEndTime());
		values.put(KEY_IS_RECESS, table.getIsRecess());
		values.put(KEY_HW_FLAG, (table.isHomewrok_present() ? "true" : "false"));
		values.put(KEY_REMARK_FLAG, (table.isRemark_present() ? "true" : "false"));

		// Inserting Row
		Log.e("Insert query--"," "+values);
		database.insert(TABLE_TIMETABLE, null, values);
		database.close();
	}

	/**
	 * Plain insert of every child field; updateChild is the variant that checks for an existing
	 * std_div_roll_id first.
	 */
	public void addChild(ChildData childData)
	{
		SQLiteDatabase database = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(KEY_STD_DIV_ROLL_ID, childData.getStd_div_roll_id());
		values.put(KEY_STUDENT_ID, childData.getStudent_id());
		values.put(KEY_STUDENT_NAME, childData.getStudent_name());
		values.put(KEY_ROLLNO, childData.getRoll_no());
		values.put(KEY_PROFILE_PIC, childData.getProfile_pic());
		values.put(KEY_PROFILE_PIC_PATH, childData.getProfile_pic_path());
		values.put(KEY_STD_DIV_NAME, childData.getStd_div_name());
		values.put(KEY_STD_DIV_ID, childData.getStd_div_id());
		values.put(KEY_STD_ID, childData.getStd_id());
		values.put(KEY_GENDER, childData.getGender());
		values.put(KEY_MOBILE_NO, childData.getMobile_no());
		values.put(KEY_BLOOD_GROUP, childData.getBlood_group());
		values.put(KEY_RESIDENTIAL_ADDRESS, childData.getResidential_address());
		values.put(KEY_CITY, childData.getCity_name());
		values.put(KEY_STATE, childData.getState_name());
		values.put(KEY_COUNTRY, childData.getCountry_name());
		values.put(KEY_NATIONALITY, childData.getNationality());

		// Inserting Row
		database.insert(TABLE_MY_CHILDRENS, null, values);
		database.close();
	}
	/**
	 * Upsert keyed by std_div_roll_id: an existing child is fully rewritten only when std_div_id
	 * is non-empty, an existing child with an empty std_div_id is left alone, and a missing child
	 * is inserted. getStd_div_id must not be null.
	 */
	public void updateChild(ChildData childData) {

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_MY_CHILDRENS + " WHERE " + KEY_STD_DIV_ROLL_ID + "=?";
		Log.e("select query--"," "+selectQuery);
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(childData.getStd_div_roll_id())});
		Log.e("cursor--"," "+cursor);
		boolean flag =  false;
		if(cursor.getCount() > 0)
		{
			flag = true;
		}
		if(flag)
		{
			if(!childData.getStd_div_id().equalsIgnoreCase(""))
			{
				String upd_query = childData.getStd_div_roll_id();
				database = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(KEY_STD_DIV_ROLL_ID, childData.getStd_div_roll_id());
				values.put(KEY_STUDENT_ID, childData.getStudent_id());
				values.put(KEY_STUDENT_NAME, childData.getStudent_name());
				values.put(KEY_ROLLNO, childData.getRoll_no());
				values.put(KEY_PROFILE_PIC, childData.getProfile_pic());
				values.put(KEY_PROFILE_PIC_PATH, childData.getProfile_pic_path());
				values.put(KEY_STD_DIV_NAME, childData.getStd_div_name());
				values.put(KEY_STD_DIV_ID, childData.getStd_div_id());
				values.put(KEY_STD_ID, childData.getStd_id());
				values.put(KEY_GENDER, childData.getGender());
				values.put(KEY_MOBILE_NO, childData.getMobile_no());
				values.put(KEY_BLOOD_GROUP, childData.getBlood_group());
				values.put(KEY_RESIDENTIAL_ADDRESS, childData.getResidential_address());
				values.put(KEY_CITY, childData.getCity_name());
				values.put(KEY_STATE, childData.getState_name());
				values.put(KEY_COUNTRY, childData.getCountry_name());
				values.put(KEY_NATIONALITY, childData.getNationality());
				Log.e("values_update_child"," "+values);
				database.update(TABLE_MY_CHILDRENS, values, KEY_STD_DIV_ROLL_ID+" = ?", new String[]{String.valueOf(upd_query)});
			}
		}
		else
		{
			database = getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_STD_DIV_ROLL_ID, childData.getStd_div_roll_id());
			values.put(KEY_STUDENT_ID, childData.getStudent_id());
			values.put(KEY_STUDENT_NAME, childData.getStudent_name());
			values.put(KEY_ROLLNO, childData.getRoll_no());
			values.put(KEY_PROFILE_PIC, childData.getProfile_pic());
			values.put(KEY_PROFILE_PIC_PATH, childData.getProfile_pic_path());
			values.put(KEY_STD_DIV_NAME, childData.getStd_div_name());
			values.put(KEY_STD_DIV_ID, childData.getStd_div_id());
			values.put(KEY_STD_ID, childData.getStd_id());
			values.put(KEY_GENDER, childData.getGender());
			values.put(KEY_MOBILE_NO, childData.getMobile_no());
			values.put(KEY_BLOOD_GROUP, childData.getBlood_group());
			values.put(KEY_RESIDENTIAL_ADDRESS, childData.getResidential_address());
			values.put(KEY_CITY, childData.getCity_name());
			values.put(KEY_STATE, childData.getState_name());
			values.put(KEY_COUNTRY, childData.getCountry_name());
			values.put(KEY_NATIONALITY, childData.getNationality());
			database.insert(TABLE_MY_CHILDRENS, null, values);
		}
		database.close();
	}



	/**
	 * Removes all remark rows.
	 */
	public void clearAllRemarks()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_REMARKS);
		database.close();
	}

	/**
	 * Removes all homework rows.
	 */
	public void clearAllHomeworks()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_HOMEWORKS);
		database.close();
	}

	/**
	 * Lists the slots whose weekday equals the argument exactly. The flag columns must be
	 * non-null, as addTimeTable writes them, because equalsIgnoreCase is called on the value read.
	 */
	public ArrayList<TimeTableData> getTimeTableOfDay(String day)
	{
		ArrayList<TimeTableData> timeTableList = new ArrayList<TimeTableData>();

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT " + KEY_LECTURE_NO + "," + KEY_WEEKDAYNAME + "," + KEY_STANDARDNAME + "," + KEY_DIVISONNAME + "," + KEY_SUBJECTNAME + "," + KEY_STARTTIME + "," + KEY_ENDTIME + "," + KEY_IS_RECESS + "," + KEY_STD_DIV_ID + "," + KEY_HW_FLAG + "," + KEY_REMARK_FLAG + "," + KEY_SUBJECT_ID + " FROM " + TABLE_TIMETABLE + " WHERE " + KEY_WEEKDAYNAME + "=?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(day)});

		final boolean flag = cursor.getCount() > 0;

		if (flag && cursor.moveToFirst())
		{
			do
			{
				TimeTableData timeTableData1 = new TimeTableData();

				timeTableData1.setLecture_no(cursor.getString(cursor.getColumnIndex(KEY_LECTURE_NO)));
				timeTableData1.setWeekdayName(cursor.getString(cursor.getColumnIndex(KEY_WEEKDAYNAME)));
				timeTableData1.setStandardName(cursor.getString(cursor.getColumnIndex(KEY_STANDARDNAME)));
				timeTableData1.setStandardDiv(cursor.getString(cursor.getColumnIndex(KEY_DIVISONNAME)));
				timeTableData1.setSubjectName(cursor.getString(cursor.getColumnIndex(KEY_SUBJECTNAME)));
				timeTableData1.setStartTime(cursor.getString(cursor.getColumnIndex(KEY_STARTTIME)));
				timeTableData1.setEndTime(cursor.getString(cursor.getColumnIndex(KEY_ENDTIME)));
				timeTableData1.setStdDivId(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ID)));
				timeTableData1.setSubjectId(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT_ID)));

				// Any value other than "true" in any case, such as "false" or "", becomes false.
				timeTableData1.setHomewrok_present((cursor.getString(cursor.getColumnIndex(KEY_HW_FLAG)).equalsIgnoreCase("true") ? true : false));
				timeTableData1.setRemark_present((cursor.getString(cursor.getColumnIndex(KEY_REMARK_FLAG)).equalsIgnoreCase("true") ? true : false));

				timeTableList.add(timeTableData1);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return timeTableList;
	}

	/**
	 * True when the timetable holds at least one row, false on an empty table.
	 */
	public boolean isTimeTableAvailable()
	{
		SQLiteDatabase database = getReadableDatabase();
		String checkquery="select * from " + TABLE_TIMETABLE;
		Cursor ifavailable=database.rawQuery(checkquery, null);
		if(ifavailable.getCount() > 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Lists timetable slots for one class and subject pair, mapping rows and flags the same way as
	 * getTimeTableOfDay.
	 */
	public ArrayList<TimeTableData> getLectures(String std_div_id,String subject_id)
	{
		ArrayList<TimeTableData> timeTableList = new ArrayList<TimeTableData>();
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+KEY_LECTURE_NO+","+KEY_WEEKDAYNAME+","+KEY_STANDARDNAME+","+KEY_DIVISONNAME+","+KEY_SUBJECTNAME+","+KEY_STARTTIME+","+KEY_ENDTIME+","+KEY_STD_DIV_ID+","+KEY_HW_FLAG+","+KEY_REMARK_FLAG+","+KEY_SUBJECT_ID+" FROM "+TABLE_TIMETABLE+" WHERE " +KEY_STD_DIV_ID+"=? AND "+ KEY_SUBJECT_ID + "=?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(std_div_id), String.valueOf(subject_id)});
		final boolean flag = cursor.getCount() > 0;
		if (flag && cursor.moveToFirst()) {
			do {
				TimeTableData timeTableData1 = new TimeTableData();

				timeTableData1.setLecture_no(cursor.getString(cursor.getColumnIndex(KEY_LECTURE_NO)));
				timeTableData1.setWeekdayName(cursor.getString(cursor.getColumnIndex(KEY_WEEKDAYNAME)));
				timeTableData1.setStandardName(cursor.getString(cursor.getColumnIndex(KEY_STANDARDNAME)));
				timeTableData1.setStandardDiv(cursor.getString(cursor.getColumnIndex(KEY_DIVISONNAME)));
				timeTableData1.setSubjectName(cursor.getString(cursor.getColumnIndex(KEY_SUBJECTNAME)));
				timeTableData1.setStartTime(cursor.getString(cursor.getColumnIndex(KEY_STARTTIME)));
				timeTableData1.setEndTime(cursor.getString(cursor.getColumnIndex(KEY_ENDTIME)));
				timeTableData1.setStdDivId(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ID)));
				timeTableData1.setSubjectId(cursor.getString(cursor.getColumnIndex(KEY_SUBJECT_ID)));


				timeTableData1.setHomewrok_present((cursor.getString(cursor.getColumnIndex(KEY_HW_FLAG)).equalsIgnoreCase("true") ? true : false));
				timeTableData1.setRemark_present((cursor.getString(cursor.getColumnIndex(KEY_REMARK_FLAG)).equalsIgnoreCase("true") ? true : false));

				timeTableList.add(timeTableData1);
			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return timeTableList;
	}

	/**
	 * Maps every my_childrens row to ChildData; an empty table yields an empty list.
	 */
	public ArrayList<ChildData> getMyChildrens()
	{
		ArrayList<ChildData> childrensList = new ArrayList<ChildData>();

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT " + KEY_STD_DIV_ROLL_ID + "," + KEY_STUDENT_ID + "," + KEY_STUDENT_NAME + "," + KEY_ROLLNO + "," + KEY_PROFILE_PIC + "," + KEY_PROFILE_PIC_PATH + "," + KEY_STD_DIV_NAME + "," + KEY_STD_DIV_ID + "," + KEY_STD_ID + "," + KEY_GENDER + "," + KEY_MOBILE_NO + "," + KEY_BLOOD_GROUP + "," + KEY_RESIDENTIAL_ADDRESS + "," + KEY_CITY + "," + KEY_STATE + "," + KEY_COUNTRY + "," + KEY_NATIONALITY + " FROM " + TABLE_MY_CHILDRENS;
		Cursor cursor = database.rawQuery(selectQuery, null);

		final boolean flag = cursor.getCount() > 0;

		if (flag && cursor.moveToFirst())
		{
			do
			{
				// Add child to list
				ChildData childData = new ChildData();

				childData.setStd_div_roll_id(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ROLL_ID)));
				childData.setStudent_id(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_ID)));
				childData.setStudent_name(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_NAME)));
				childData.setRoll_no(cursor.getString(cursor.getColumnIndex(KEY_ROLLNO)));
				childData.setProfile_pic(cursor.getString(cursor.getColumnIndex(KEY_PROFILE_PIC)));
				childData.setProfile_pic_path(cursor.getString(cursor.getColumnIndex(KEY_PROFILE_PIC_PATH)));
				childData.setStd_div_name(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_NAME)));
				childData.setStd_div_id(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ID)));
				childData.setStd_id(cursor.getString(cursor.getColumnIndex(KEY_STD_ID)));
				childData.setGender(cursor.getString(cursor.getColumnIndex(KEY_GENDER)));
				childData.setMobile_no(cursor.getString(cursor.getColumnIndex(KEY_MOBILE_NO)));
				childData.setBlood_group(cursor.getString(cursor.getColumnIndex(KEY_BLOOD_GROUP)));
				childData.setResidential_address(cursor.getString(cursor.getColumnIndex(KEY_RESIDENTIAL_ADDRESS)));
				childData.setCity_name(cursor.getString(cursor.getColumnIndex(KEY_CITY)));
				childData.setState_name(cursor.getString(cursor.getColumnIndex(KEY_STATE)));
				childData.setCountry_name(cursor.getString(cursor.getColumnIndex(KEY_COUNTRY)));
				childData.setNationality(cursor.getString(cursor.getColumnIndex(KEY_NATIONALITY)));

				childrensList.add(childData);
			} while(cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return  childrensList;
	}

	/**
	 * Sets profile_pic for every row with this student_id, so a student stored more than once is
	 * updated in each row.
	 */
	public void updateProfilePic(String student_id, String profilePic)
	{

		SQLiteDatabase database = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_PROFILE_PIC, profilePic);


		database.update(TABLE_MY_CHILDRENS, values, KEY_STUDENT_ID+" = ?", new String[] {String.valueOf(student_id)});
		database.close();
	}

	public void deleteChildrens()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_MY_CHILDRENS);
		database.close();
	}

	/**
	 * Rewrites class, subject and times of the slots matching weekday and lecture number and
	 * returns how many rows changed; 0 means no slot matched. Teacher, recess and flag columns are
	 * not touched.
	 */
	public int updateTimeTable(TimeTableData timeTableData)
	{

		SQLiteDatabase database = getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(KEY_STANDARDNAME, timeTableData.getStandardName());
		values.put(KEY_DIVISONNAME, timeTableData.getStandardDiv());
		values.put(KEY_SUBJECTNAME, timeTableData.getSubjectName());
		values.put(KEY_STD_DIV_ID, timeTableData.getStdDivId());
		values.put(KEY_SUBJECT_ID, timeTableData.getSubjectId());
		values.put(KEY_STARTTIME, timeTableData.getStartTime());
		values.put(KEY_ENDTIME, timeTableData.getEndTime());

		// updating row
		return database.update(TABLE_TIMETABLE, values, KEY_WEEKDAYNAME+" = ? AND "+KEY_LECTURE_NO+" = ?", new String[] {String.valueOf(timeTableData.getWeekdayName()), String.valueOf(timeTableData.getLecture_no())});
	}

	/**
	 * Removes every timetable slot, after which isTimeTableAvailable returns false.
	 */
	public void deleteTimeTables()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_TIMETABLE);
		database.close();
	}

	/**
	 * Inserts a profile row without checking for an existing id; isSameUser can be called first.
	 */
	public void addUser(String uId, String uname, String urole)
	{
		SQLiteDatabase database = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_USERID, uId);
		values.put(KEY_USERNAME, uname);
		values.put(KEY_USERROLE, urole);

		// Inserting Row
		database.insert(TABLE_PROFILE, null, values);
		database.close();
	}

	/**
	 * Removes all profile rows.
	 */
	public void removeAllUsers()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_PROFILE);
		database.close();
	}

	//Check if same user id is already present in pro-file table or not
	public boolean isSameUser(String user_name)
	{
		boolean flag=false;
		SQLiteDatabase database = getReadableDatabase();
		// Compares the trimmed argument with the userid column; a null argument throws on trim
		// before the query runs.
		String selectQuery = "select * from " + TABLE_PROFILE + " WHERE " + KEY_USERID + "=?";
		Cursor cursor = database.rawQuery(selectQuery, new String[]{user_name.trim()});
		if(cursor.getCount() > 0)
		{
			flag = true;
		}
		cursor.close();
		database.close();
		return flag;
	}

	/**
	 * Saves one attendance sheet for a class and date. With no header yet, it inserts the header,
	 * reads back its srno and inserts one data row per student; otherwise it only updates status
	 * for students matched by srno, roll number and std_div_roll_id, so students not already
	 * stored are not added. Any exception gives false.
	 */
	public boolean addAttendance(String std_div_id, ArrayList<AttendanceData> attendanceDataList, String att_date){

		try {

			int srno = isAttendanceAlreadyAvailable(std_div_id,att_date);
			SQLiteDatabase database;
			if (srno == 0) {

				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(KEY_STD_DIV_ID, std_div_id);
				values.put(KEY_DATE, att_date);

				//Inserting Row
				database.insert(TABLE_ATTENDANCE, null, values);

				// The new key is re-read by std_div id and date rather than taken from insert's
				// return value, so that pair must identify the header just written.
				srno = getAttendancePK(std_div_id, att_date);

				database = getWritableDatabase();

				for (AttendanceData attendanceData : attendanceDataList) {
					ContentValues attendanceValues = new ContentValues();
					attendanceValues.put(KEY_STD_DIV_ROLL_ID, attendanceData.getStd_div_roll_id());
					attendanceValues.put(KEY_ROLLNO, attendanceData.getRollNo());
					attendanceValues.put(KEY_STUDENT_NAME, attendanceData.getStudName());
					attendanceValues.put(KEY_STATUS, attendanceData.getStatus());
					attendanceValues.put(KEY_SRNO, srno);

					//Inserting Row
					database.insert(TABLE_ATTENDANCE_DATA, null, attendanceValues);
				}

			} else {
				database = getWritableDatabase();

				for (AttendanceData attendanceData : attendanceDataList) {
					ContentValues attendanceValues = new ContentValues();
					attendanceValues.put(KEY_STATUS, attendanceData.getStatus());

					//Updating Row
					database.update(TABLE_ATTENDANCE_DATA, attendanceValues, KEY_SRNO + " = ? AND " + KEY_ROLLNO + " = ? AND " + KEY_STD_DIV_ROLL_ID + " = ?", new String[]{String.valueOf(srno), String.valueOf(attendanceData.getRollNo()),String.valueOf(attendanceData.getStd_div_roll_id())});
				}
			}
			database.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the srno of the first header row for this class and date, or 0 when none exists;
	 * AUTOINCREMENT keys start at 1, so 0 never names a stored sheet.
	 */
	public int getAttendancePK(String std_div_id, String att_date)
	{
		String selectQuery = "SELECT "+ KEY_SRNO +" FROM "+TABLE_ATTENDANCE+" WHERE "+KEY_STD_DIV_ID+"=? AND "+KEY_DATE+"=?";

		SQLiteDatabase database = getReadableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(std_div_id), String.valueOf(att_date)});

		int srno = 0;
		if(cursor.moveToFirst())
		{
			srno= cursor.getInt(cursor.getColumnIndex(KEY_SRNO));
		}

		database.close();
		return srno;
	}

	//checks if attendance is already added or not in the database using the pair standard division id and attendance date
	//pair -> std_div_id, attendance_date
	public int isAttendanceAlreadyAvailable(String std_div_id,String attendance_date){

		// Same lookup as getAttendancePK with the parameters bound in the other order; it returns
		// the srno itself, with 0 meaning no sheet yet.
		SQLiteDatabase database = getReadableDatabase();
		String whereQuery = "SELECT "+KEY_SRNO+" FROM "+TABLE_ATTENDANCE+" WHERE "+KEY_DATE+"=? AND "+KEY_STD_DIV_ID+"=?";
		Cursor cursor = database.rawQuery(whereQuery,new String[]{String.valueOf(attendance_date), String.valueOf(std_div_id)});

		int srno = 0;
		if(cursor.moveToFirst()){
			srno = cursor.getInt(cursor.getColumnIndex(KEY_SRNO));
		}
		return srno;
	}

	/**
	 * Returns the stored student rows of one sheet, or null rather than an empty list when the
	 * sheet or its rows are missing, so callers must check for null.
	 */
	public ArrayList<AttendanceData> getAttendanceData(String std_div_id, String att_date){

		int srno = getAttendancePK(std_div_id,att_date);
		SQLiteDatabase database = getReadableDatabase();
		// srno is an int from getAttendancePK, so concatenating it puts only digits into the SQL;
		// 0 matches no rows.
		String selectQuery = "SELECT * FROM "+TABLE_ATTENDANCE_DATA+" WHERE "+KEY_SRNO+"="+srno;

		Cursor cursor = database.rawQuery(selectQuery,null);

		ArrayList<AttendanceData> attendanceDataList = null;
		if(cursor.moveToFirst()){
			attendanceDataList = new ArrayList<>();
			do{
				AttendanceData attendanceData = new AttendanceData();
				attendanceData.setRollNo(cursor.getString(cursor.getColumnIndex(KEY_ROLLNO)));
				attendanceData.setStudName(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_NAME)));
				attendanceData.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
				attendanceData.setStd_div_roll_id(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ROLL_ID)));
				attendanceDataList.add(attendanceData);
			}while (cursor.moveToNext());
		}

		database.close();
		return attendanceDataList;
	}

	/**
	 * Saves one exam's marks. With no header yet, it inserts the header and all rows. With a
	 * header and category "0", only marks_obtained of matching rows is updated. With another
	 * category, its rows are updated if already saved, otherwise inserted. Any exception,
	 * including a null category_id, returns false.
	 */
	public boolean addMarks(String exam_type_id, String subject_id, String std_div_id, ArrayList<ExamSubmitMarksData> examMarksList, String category_id){
		SQLiteDatabase database;
		try{

			int examId = getExamId(subject_id,exam_type_id,std_div_id);

			if(examId == 0){
				//Inserting Exam-id, not available in database
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(KEY_EXAM_TYPE_ID,exam_type_id);
				values.put(KEY_SUBJECT_ID,subject_id);
				values.put(KEY_STD_DIV_ID,std_div_id);

				//Inserting Row
				database.insert(TABLE_MARKS,null,values);

				// Re-reads the generated exam id by its three identifying values; getExamId takes
				// subject first, then exam type.
				examId = getExamId(subject_id,exam_type_id,std_div_id);

				//Inserting Marks data, not available in database
				database = getWritableDatabase();

				for(ExamSubmitMarksData examSubmitMarksData : examMarksList){
					ContentValues marksValues = new ContentValues();
					marksValues.put(KEY_ROLLNO,examSubmitMarksData.getRollNo());
					marksValues.put(KEY_STUDENT_NAME,examSubmitMarksData.getStudName());
					marksValues.put(KEY_STD_DIV_ROLL_ID,examSubmitMarksData.getStd_div_roll_id());
					marksValues.put(KEY_CATEGORY_ID,examSubmitMarksData.getCategoryId());
					marksValues.put(KEY_CATEGORY_NAME,examSubmitMarksData.getCategoryName());
					marksValues.put(KEY_GROUP_ID,examSubmitMarksData.getGroupId());
					marksValues.put(KEY_GROUP_NAME,examSubmitMarksData.getGroupName());
					marksValues.put(KEY_MAX_MARKS,examSubmitMarksData.getMaxMarks());
					marksValues.put(KEY_MIN_MARKS,examSubmitMarksData.getMinMarks());
					marksValues.put(KEY_MARKS_OBTAINED,examSubmitMarksData.getMarks_obtained());
					marksValues.put(KEY_EXAM_ID,examId);

					//Inserting Row
					database.insert(TABLE_MARKS_DATA,null,marksValues);
				}

			} else {
				// Each row's own category id is used in the where clause, so rows are matched per
				// category even on this path.
				if(category_id.equalsIgnoreCase("0")){
					//no category subject, all available data will be updated
					//Updating Marks data, no category subject

					database = getWritableDatabase();

					for(ExamSubmitMarksData examSubmitMarksData : examMarksList){
						ContentValues marksValues = new ContentValues();
						marksValues.put(KEY_MARKS_OBTAINED,examSubmitMarksData.getMarks_obtained());

						//updating Row
						database.update(TABLE_MARKS_DATA,marksValues,KEY_EXAM_ID + " = ? AND "+KEY_STD_DIV_ROLL_ID+" = ? AND "+KEY_CATEGORY_ID+" = ?",new String[]{String.valueOf(examId), String.valueOf(examSubmitMarksData.getStd_div_roll_id()), String.valueOf(examSubmitMarksData.getCategoryId())});
					}

				} else {
					//has category

					if(isMarksSaved(exam_type_id,subject_id,std_div_id,category_id)){
						//category is already saved
						//Updating marks for that particular category

						database = getWritableDatabase();

						for(ExamSubmitMarksData examSubmitMarksData : examMarksList){

							ContentValues marksValues = new ContentValues();
							// Example: an entry "ab" is stored as "AB"; a null marks value throws
							// here and the method returns false.
							marksValues.put(KEY_MARKS_OBTAINED,examSubmitMarksData.getMarks_obtained().toUpperCase());

							database.update(TABLE_MARKS_DATA,marksValues,KEY_EXAM_ID + " = ? AND "+KEY_STD_DIV_ROLL_ID+" = ? AND "+KEY_CATEGORY_ID+" = ?",new String[]{String.valueOf(examId),String.valueOf(examSubmitMarksData.getStd_div_roll_id()),String.valueOf(examSubmitMarksData.getCategoryId())});
						}
					} else {
						//category not saved yet
						//Inserting marks for that particular category

						database = getWritableDatabase();

						for(ExamSubmitMarksData examSubmitMarksData : examMarksList){
							ContentValues marksValues = new ContentValues();
							marksValues.put(KEY_ROLLNO,examSubmitMarksData.getRollNo());
							marksValues.put(KEY_STUDENT_NAME,examSubmitMarksData.getStudName());
							marksValues.put(KEY_STD_DIV_ROLL_ID,examSubmitMarksData.getStd_div_roll_id());
							marksValues.put(KEY_CATEGORY_ID,examSubmitMarksData.getCategoryId());
							marksValues.put(KEY_CATEGORY_NAME,examSubmitMarksData.getCategoryName());
							marksValues.put(KEY_GROUP_ID,examSubmitMarksData.getGroupId());
							marksValues.put(KEY_GROUP_NAME,examSubmitMarksData.getGroupName());
							marksValues.put(KEY_MAX_MARKS,examSubmitMarksData.getMaxMarks());
							marksValues.put(KEY_MIN_MARKS,examSubmitMarksData.getMinMarks());
							marksValues.put(KEY_MARKS_OBTAINED,examSubmitMarksData.getMarks_obtained());
							marksValues.put(KEY_EXAM_ID,examId);

							//Inserting Row
							database.insert(TABLE_MARKS_DATA,null,marksValues);
						}
					}
				}
			}

			database.close();
			return true;
		} catch (Exception e){
			return false;
		}
	}

	/**
	 * Looks up the autoincrement exam id for an exam type, subject and class, returning 0 when no
	 * header exists. Its parameter order (subject, exam type, class) differs from addMarks and
	 * getMarksData, so arguments must be passed in this order.
	 */
	public int getExamId(String subject_id, String exam_type_id, String std_div_id){
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+ KEY_EXAM_ID +" FROM "+TABLE_MARKS+" WHERE "+KEY_EXAM_TYPE_ID+"=? AND "+KEY_SUBJECT_ID+"=? AND "+KEY_STD_DIV_ID+"=?";
		Cursor cursor = database.rawQuery(selectQuery,new String[]{String.valueOf(exam_type_id), String.valueOf(subject_id), String.valueOf(std_div_id)});

		int exam_id = 0;
		if(cursor.moveToFirst()){
			exam_id = cursor.getInt(cursor.getColumnIndex(KEY_EXAM_ID));
		}
		database.close();

		return exam_id;
	}


	/**
	 * Returns all data rows of one exam across categories; a missing header gives exam id 0, which
	 * matches no rows, so the list is empty.
	 */
	public ArrayList<ExamSubmitMarksData> getMarksData(String exam_type_id, String subject_id, String std_div_id){
		ArrayList<ExamSubmitMarksData> examSubmitMarksDataList = new ArrayList<>();
		int exam_id = getExamId(subject_id,exam_type_id,std_div_id);

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+KEY_STUDENT_NAME+","+KEY_ROLLNO+","+KEY_STD_DIV_ROLL_ID+","+KEY_MARKS_OBTAINED+","+KEY_MAX_MARKS+","+KEY_MIN_MARKS+","+KEY_CATEGORY_ID+","+KEY_CATEGORY_NAME+","+KEY_GROUP_ID+","+KEY_GROUP_NAME+" FROM "+TABLE_MARKS_DATA+" WHERE "+KEY_EXAM_ID+"="+exam_id;
		Cursor cursor = database.rawQuery(selectQuery,null);

		if(cursor.moveToFirst()){
			do{
				ExamSubmitMarksData examSubmitMarksData = new ExamSubmitMarksData();
				examSubmitMarksData.setStudName(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_NAME)));
				examSubmitMarksData.setRollNo(cursor.getString(cursor.getColumnIndex(KEY_ROLLNO)));
				examSubmitMarksData.setStd_div_roll_id(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ROLL_ID)));
				examSubmitMarksData.setMarks_obtained(cursor.getString(cursor.getColumnIndex(KEY_MARKS_OBTAINED)));
				examSubmitMarksData.setMaxMarks(cursor.getString(cursor.getColumnIndex(KEY_MAX_MARKS)));
				examSubmitMarksData.setMinMarks(cursor.getString(cursor.getColumnIndex(KEY_MIN_MARKS)));
				examSubmitMarksData.setCategoryId(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_ID)));
				examSubmitMarksData.setCategoryName(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_NAME)));
				examSubmitMarksData.setGroupId(cursor.getString(cursor.getColumnIndex(KEY_GROUP_ID)));
				examSubmitMarksData.setGroupName(cursor.getString(cursor.getColumnIndex(KEY_GROUP_NAME)));

				examSubmitMarksDataList.add(examSubmitMarksData);
			} while (cursor.moveToNext());
		}

		database.close();
		return examSubmitMarksDataList;
	}

	//returns saved records of particular category
	public ArrayList<ExamSubmitMarksData> getMarksDataForCat(String exam_type_id, String subject_id, String std_div_id, String category_id){
		ArrayList<ExamSubmitMarksData> examSubmitMarksDataList = new ArrayList<>();
		int exam_id = getExamId(subject_id,exam_type_id,std_div_id);

		SQLiteDatabase database = getReadableDatabase();
		// exam_id is an int concatenated into the SQL while the category is bound as a parameter;
		// rows come back only for that category of the exam.
		String selectQuery = "SELECT "+KEY_STUDENT_NAME+","+KEY_ROLLNO+","+KEY_STD_DIV_ROLL_ID+","+KEY_MARKS_OBTAINED+","+KEY_MAX_MARKS+","+KEY_MIN_MARKS+","+KEY_CATEGORY_ID+","+KEY_CATEGORY_NAME+","+KEY_GROUP_ID+","+KEY_GROUP_NAME+" FROM "+TABLE_MARKS_DATA+" WHERE "+KEY_EXAM_ID+"="+exam_id+" and "+KEY_CATEGORY_ID+"=?";
		Cursor cursor = database.rawQuery(selectQuery,new String[]{String.valueOf(category_id)});

		if(cursor.moveToFirst()){
			do{
				ExamSubmitMarksData examSubmitMarksData = new ExamSubmitMarksData();
				examSubmitMarksData.setStudName(cursor.getString(cursor.getColumnIndex(KEY_STUDENT_NAME)));
				examSubmitMarksData.setRollNo(cursor.getString(cursor.getColumnIndex(KEY_ROLLNO)));
				examSubmitMarksData.setStd_div_roll_id(cursor.getString(cursor.getColumnIndex(KEY_STD_DIV_ROLL_ID)));
				examSubmitMarksData.setMarks_obtained(cursor.getString(cursor.getColumnIndex(KEY_MARKS_OBTAINED)));
				examSubmitMarksData.setMaxMarks(cursor.getString(cursor.getColumnIndex(KEY_MAX_MARKS)));
				examSubmitMarksData.setMinMarks(cursor.getString(cursor.getColumnIndex(KEY_MIN_MARKS)));
				examSubmitMarksData.setCategoryId(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_ID)));
				examSubmitMarksData.setCategoryName(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_NAME)));
				examSubmitMarksData.setGroupId(cursor.getString(cursor.getColumnIndex(KEY_GROUP_ID)));
				examSubmitMarksData.setGroupName(cursor.getString(cursor.getColumnIndex(KEY_GROUP_NAME)));

				examSubmitMarksDataList.add(examSubmitMarksData);
			} while (cursor.moveToNext());
		}

		database.close();
		return examSubmitMarksDataList;
	}

	//checks if particular category is already saved
	public boolean isMarksSaved(String exam_type_id, String subject_id, String std_div_id, String category_id){

		// getExamId reports a missing header as 0; that value reaches the query below, which then
		// finds no rows and the method returns false.
		int exam_id = getExamId(subject_id,exam_type_id,std_div_id);
		if(exam_id == -1) {
			return false;
		}

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT * "+" FROM "+TABLE_MARKS_DATA+" WHERE "+KEY_EXAM_ID+"="+exam_id+" and "+KEY_CATEGORY_ID+"=?";

		Cursor cursor = database.rawQuery(selectQuery,new String[]{String.valueOf(category_id)});

		final  boolean flag = cursor.getCount() > 0;

		return flag;
	}

	/**
	 * Data rows are deleted before their headers, so no data row is left pointing to a deleted
	 * header whether or not cascades are enforced.
	 */
	public void clearAttendance()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_ATTENDANCE_DATA);
		database.execSQL("DELETE FROM " + TABLE_ATTENDANCE);
		database.close();
	}

	/**
	 * Deletes only the header of one class and date; its attendance_data rows go through ON DELETE
	 * CASCADE, which SQLite applies only while foreign-key enforcement is on.
	 */
	public void clearAttendance(String std_div_id,String attendance_date)
	{
		SQLiteDatabase database = getWritableDatabase();

		String deleteQuery = "DELETE FROM " + TABLE_ATTENDANCE + " WHERE " + KEY_STD_DIV_ID + "=? AND " + KEY_DATE + "=?";
		database.execSQL(deleteQuery, new Object[]{String.valueOf(std_div_id), String.valueOf(attendance_date)});
		database.close();
	}

	/**
	 * Removes all marks, data rows first and then headers, the same order as clearAttendance().
	 */
	public void clearMarks(){
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_MARKS_DATA);
		database.execSQL("DELETE FROM " + TABLE_MARKS);
		database.close();
	}

	/**
	 * Deletes the header for one exam type, class and subject; its marks_data rows depend on the
	 * cascade in the same way as the attendance variant.
	 */
	public void clearMarks(String exam_type_id,String std_div_id,String subject_id){
		SQLiteDatabase database = getWritableDatabase();

		String deleteQuery = "DELETE FROM " + TABLE_MARKS + " WHERE " + KEY_EXAM_TYPE_ID + "=? AND " + KEY_STD_DIV_ID + "=? AND " + KEY_SUBJECT_ID + "=?";
		database.execSQL(deleteQuery, new Object[]{String.valueOf(exam_type_id), String.valueOf(std_div_id), String.valueOf(subject_id)});
		database.close();
	}

	//deleted the particular category from the database
	public void clearMarksForCat(String exam_type_id,String std_div_id,String subject_id, String category_id){
		// Deletes one category's rows of an exam, then removes the exam header once no data rows
		// remain. Example: with categories 1 and 2 saved, clearing 1 keeps the header; clearing 2
		// afterwards finds no rows and deletes it.
		int exam_id = getExamId(subject_id,exam_type_id,std_div_id);
		SQLiteDatabase database = getWritableDatabase();

		String deleteQuery = "DELETE FROM "+TABLE_MARKS_DATA+" WHERE " + KEY_CATEGORY_ID + "=? AND " + KEY_EXAM_ID + "=" + exam_id;
		database.execSQL(deleteQuery, new Object[]{String.valueOf(category_id)});

		boolean flag = isExamIdAvailable(exam_id);
		if(!flag){
			clearMarks(exam_type_id,std_div_id,subject_id);
		}
		database.close();

	}

	/**
	 * True when any marks_data row carries this exam id; the exam id is an int, so it is
	 * concatenated into the SQL.
	 */
	public boolean isExamIdAvailable(int exam_id){
		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+KEY_EXAM_ID+" FROM "+TABLE_MARKS_DATA+" WHERE "+KEY_EXAM_ID+"="+exam_id;

		Cursor cursor = database.rawQuery(selectQuery,null);

		if(cursor.moveToFirst()){
			return true;
		}

		database.close();
		return false;
	}

	/**
	 * Adds a remark to the favourites only when no equal text is stored, matching exactly and
	 * case-sensitively; any exception is caught and ignored, so a failed add leaves no sign.
	 */
	public void addFavRemark(String remark)
	{
		try
		{
			SQLiteDatabase database = getReadableDatabase();
			String selectQuery = "SELECT "+KEY_REMARK+" FROM "+TABLE_FAV_REMARKS+" WHERE "+KEY_REMARK+"=?";

			Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(remark)});
			if(!cursor.moveToFirst())
			{
				database = getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put(KEY_REMARK, remark);

				database.insert(TABLE_FAV_REMARKS, null, values);
			}
			database.close();
		}
		catch (Exception e)
		{

		}

	}

	/**
	 * Returns every favourite remark text, seeded ones included; without ORDER BY the order is
	 * whatever SQLite returns.
	 */
	public ArrayList<String> getFavRemarks()
	{
		ArrayList<String> favRemarks = new ArrayList<String>();

		SQLiteDatabase database = getReadableDatabase();
		String selectQuery = "SELECT "+KEY_REMARK+" FROM "+TABLE_FAV_REMARKS;

		Cursor cursor = database.rawQuery(selectQuery, null);
		if(cursor.moveToFirst())
		{
			do
			{
				favRemarks.add(cursor.getString(cursor.getColumnIndex(KEY_REMARK)));
			}
			while (cursor.moveToNext());
		}

		database.close();

		return favRemarks;
	}

	/**
	 * Deletes every favourite whose text exactly equals the argument, seeded defaults included.
	 */
	public void clearFavRemarks(String remark)
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_FAV_REMARKS + " WHERE " + KEY_REMARK + "=?", new Object[]{String.valueOf(remark)});
		database.close();
	}

	/**
	 * Removes all favourites, including the three seeded on creation; they come back only on a new
	 * database or a version 1 upgrade.
	 */
	public void clearFavRemarks()
	{
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL("DELETE FROM " + TABLE_FAV_REMARKS);
		database.close();
	}


}
