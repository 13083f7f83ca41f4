/*
 * Drives the teacher's syllabus screens under Robolectric against a local SchoolServer that
 * replies with canned JSON. Each test checks what the screens show and the query parameters each
 * request carried. The first test walks division, exam type, subject and chapters, then opens the
 * first chapter's video and quiz. The second goes from the drawer through a subject and an exam
 * type to an expandable chapter list, and plays a topic's video. All answers are registered before
 * login so they are in place when the screens request them.
 */
package com.sellanex.gladiolus;

import static com.sellanex.gladiolus.TeacherDesk.tch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.sellanex.gladiolus.activity.Quiz_Details;
import com.sellanex.gladiolus.activity.Syllabus;
import com.sellanex.gladiolus.activity.Syllabus_Details;
import com.sellanex.gladiolus.activity.VideoActivity;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The syllabus, from the dashboard tile (chapters) and from the drawer (topics by exam type). */
@RunWith(RobolectricTestRunner.class)
public class TeacherSyllabusTest {
	/**
	 * A new server is made for each test and stopped after it, so answers and recorded requests
	 * never carry over between tests.
	 */
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
	}

	@After
	public void stop() {
		// Runs even when an assertion throws, because JUnit always calls @After methods.
		school.stop();
	}

	@Test
	public void chaptersOfASubjectWithVideoAndQuiz() throws Exception {
		// Two divisions are answered so that tapping "VI B" picks the second one. Its mapping id
		// 28, not the first row's 31, must then appear in the later requests.
		school.answer(tch(R.string.api_tch_syllabus_new, R.string.myclass_get_class_teacher_std_url),
				"[{\"Standard_Mapping_DivisionId\":\"31\",\"Standard_Mapping_DivisionName\":\"VII A\",\"StandardId\":\"7\",\"DivisionId\":\"1\"},"
				+ "{\"Standard_Mapping_DivisionId\":\"28\",\"Standard_Mapping_DivisionName\":\"VI B\",\"StandardId\":\"6\",\"DivisionId\":\"2\"}]");
		// The exam type ids are 3 and 4. Tapping "Term 2" later means ExamTypeId 4 is expected in
		// the subject request.
		school.answer(tch(R.string.api_tch_syllabus_new, R.string.syllabus_get_exam_type_url),
				"[{\"Exam_TypeId\":\"3\",\"Exam_TypeName\":\"Term 1\"},{\"Exam_TypeId\":\"4\",\"Exam_TypeName\":\"Term 2\"}]");
		school.answer(tch(R.string.api_tch_syllabus_new, R.string.teacher_exam_type_subjectwise),
				"[{\"SubjectId\":\"12\",\"SubjectName\":\"Science\"},{\"SubjectId\":\"14\",\"SubjectName\":\"History\"}]");
		// Chapter 1 is Completed, has a watch URL and one lesson. Chapter 2 has an empty VideoURL
		// and no lessons, so only row 0 has a video to open.
		school.answer(tch(R.string.api_tch_syllabus_new, R.string.get_chapters),
				"[{\"ChapterId\":\"1\",\"ChapterTitle\":\"Chapter 1\",\"ChapterName\":\"Plants\",\"Description\":\"How plants make food\",\"Status\":\"Completed\",\"Counter\":1,"
				+ "\"VideoURL\":\"https://www.youtube.com/watch?v=pl4nt\",\"Lessons\":[{\"LessonId\":\"1\",\"LessonName\":\"Leaves\",\"Description\":\"\"}]},"
				+ "{\"ChapterId\":\"2\",\"ChapterTitle\":\"Chapter 2\",\"ChapterName\":\"Magnets\",\"Description\":\"Poles and fields\",\"Status\":\"Pending\",\"Counter\":2,"
				+ "\"VideoURL\":\"\",\"Lessons\":[]}]");
		Activity home = Host.login("tch_ravi");
		Host.tap(home.findViewById(R.id.syllabus_layout));
		Host.settle();
		TeacherDesk.tap(home, "VI B");
		// 301 appears in none of the answers here, so the teacher registration id must come from
		// the logged-in account.
		assertEquals("301", school.requests(tch(R.string.api_tch_syllabus_new, R.string.myclass_get_class_teacher_std_url)).get(0).query.get("Teacher_RegistrationId"));
		Activity terms = Host.follow(home);
		TeacherDesk.tap(terms, "Term 2");
		// The exam-type request carries the tapped division's id, 28 for "VI B".
		assertEquals("28", school.requests(tch(R.string.api_tch_syllabus_new, R.string.syllabus_get_exam_type_url)).get(0).query.get("Standard_Mapping_DivisionId"));
		Activity subjects = Host.follow(terms);
		TeacherDesk.tap(subjects, "Science");
		SchoolServer.Request asked = school.requests(tch(R.string.api_tch_syllabus_new, R.string.teacher_exam_type_subjectwise)).get(0);
		// Joining the three values lets one assertion check them all: division 28, teacher 301,
		// and exam type 4 for "Term 2".
		assertEquals("28/301/4", asked.query.get("Standard_Mapping_DivisionId") + "/" + asked.query.get("Teacher_RegistrationId") + "/" + asked.query.get("ExamTypeId"));
		Activity chapters = Host.follow(subjects);
		assertEquals(Syllabus_Details.class, chapters.getClass());
		// The header pairs the subject with the division name ("Science - VI B") and prefixes the
		// exam type name with "Syllabus - ".
		TeacherDesk.shows(chapters, "Science - VI B", "Syllabus - Term 2", "Plants", "How plants make food", "Magnets", "Poles and fields");
		asked = school.requests(tch(R.string.api_tch_syllabus_new, R.string.get_chapters)).get(0);
		// The chapter request uses lower-case keys, unlike the earlier ones: division 28 and
		// subject 12 for Science.
		assertEquals("28/12", asked.query.get("divisionId") + "/" + asked.query.get("subjectId"));

		// Row 0 is the Plants chapter, the only one with a video URL. Its view is reused for both
		// icon taps below.
		View completed = ((RecyclerView) chapters.findViewById(R.id.syllabus_rcv)).getChildAt(0);
		Host.tap(completed.findViewById(R.id.video_icon));
		Activity video = Host.follow(chapters);
		assertEquals(VideoActivity.class, video.getClass());
		assertTrue(Host.screen(video).contains("Plants"));
		// The watch URL reaches the WebView in embed form: watch?v=pl4nt becomes embed/pl4nt
		// inside the loaded HTML.
		assertTrue(shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadData().data.contains("https://www.youtube.com/embed/pl4nt"));
		Host.tap(completed.findViewById(R.id.quiz_icon));
		Activity quiz = Host.follow(chapters);
		assertEquals(Quiz_Details.class, quiz.getClass());
		// No quiz endpoint is answered in this test, and the quiz screen is expected to toast that
		// it found no questions.
		assertEquals("No quiz questions found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void topicsByExamTypeWithTheirVideo() throws Exception {
		// The row label "VII A - Mathematics" combines StandardName, DivisionName and SubjectName
		// of the first entry.
		school.answer(tch(R.string.api_tch_mysubject, R.string.my_subject_get_std_div_subject),
				"[{\"StandardName\":\"VII\",\"DivisionName\":\"A\",\"StadDivId\":\"31\",\"SubjectName\":\"Mathematics\",\"subjectId\":\"11\",\"standardId\":\"7\",\"HomeworkCount\":\"0\"},"
				+ "{\"StandardName\":\"VI\",\"DivisionName\":\"B\",\"StadDivId\":\"28\",\"SubjectName\":\"Science\",\"subjectId\":\"12\",\"standardId\":\"6\",\"HomeworkCount\":\"0\"}]");
		// This older syllabus API names its fields differently (examtype/examtypeId) from the one
		// in the first test.
		school.answer(tch(R.string.api_tch_syllabus, R.string.syllabus_get_exam_type_url),
				"[{\"examtype\":\"Unit Test 1\",\"examtypeId\":\"2\"},{\"examtype\":\"Mid Term\",\"examtypeId\":\"3\"}]");
		// Both topics of Chapter 1 carry a video URL in TopicDescriptions. Chapter 2 has no
		// topics.
		school.answer(tch(R.string.api_tch_syllabus, R.string.syllabus_get_syllabus_detail_url),
				"[{\"ChapterNumber\":\"1\",\"ChapterName\":\"Fractions\",\"ChapterDetails\":[{\"TopicName\":\"Adding fractions\",\"TopicDescriptions\":\"https://www.youtube.com/watch?v=fr4c\"},"
				+ "{\"TopicName\":\"Comparing fractions\",\"TopicDescriptions\":\"https://www.youtube.com/watch?v=c0mp\"}]},"
				+ "{\"ChapterNumber\":\"2\",\"ChapterName\":\"Decimals\",\"ChapterDetails\":[]}]");
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.syllabus);
		TeacherDesk.tap(home, "VII A - Mathematics");
		Activity types = Host.follow(home);
		SchoolServer.Request asked = school.requests(tch(R.string.api_tch_syllabus, R.string.syllabus_get_exam_type_url)).get(0);
		// The request takes standard 7 and subject 11 from the Mathematics row, not its StadDivId
		// 31.
		assertEquals("7/11", asked.query.get("standardid") + "/" + asked.query.get("subjectid"));
		TeacherDesk.tap(types, "Mid Term");
		Activity syllabus = Host.follow(types);
		assertEquals(Syllabus.class, syllabus.getClass());
		TeacherDesk.shows(syllabus, "Mid Term", "Chapter 1 : Fractions", "Chapter 2 : Decimals");
		asked = school.requests(tch(R.string.api_tch_syllabus, R.string.syllabus_get_syllabus_detail_url)).get(0);
		// 3 is the examtypeId of "Mid Term", the type tapped above.
		assertEquals("7/11/3", asked.query.get("standardId") + "/" + asked.query.get("subjectId") + "/" + asked.query.get("examTypeId"));
		ExpandableListView chapters = syllabus.findViewById(R.id.syllabus_elv);
		// Expanding group 0 (Fractions) inserts its two topic rows below it.
		Host.tap(Host.row(chapters, 0));
		TeacherDesk.shows(syllabus, "Adding fractions", "Comparing fractions");
		// After expansion the list's children are Fractions, "Adding fractions" and "Comparing
		// fractions", so child 2 is the second topic.
		Host.tap(chapters.getChildAt(2).findViewById(R.id.play_video));
		Activity video = Host.follow(syllabus);
		assertEquals(VideoActivity.class, video.getClass());
		TeacherDesk.shows(video, "Comparing fractions");
		// The c0mp video id is loaded in embed form, as in the first test.
		assertTrue(shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadData().data.contains("https://www.youtube.com/embed/c0mp"));
	}
}
