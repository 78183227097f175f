-- Stand-in for FileMaker Pro: the tables of the sample file, run into an in-memory H2 database at start.
CREATE TABLE Contacts (FirstName VARCHAR(50), LastName VARCHAR(50), City VARCHAR(50));
INSERT INTO Contacts VALUES ('Ada', 'Lovelace', 'London'), ('Alan', 'Turing', 'Manchester'),
    ('Grace', 'Hopper', 'New York');
CREATE TABLE Modules (Category VARCHAR(20), ModuleName VARCHAR(50));
INSERT INTO Modules VALUES ('Files', 'ChooseFile'), ('Mail', 'SendMailWithAttachment'),
    ('SQL', 'QueryAsText'), ('Text', 'TidyHtml');
